// Stand-in for the old Umeng social SDK's per-platform share content: text, title, image and link.
// The stand-in shares nothing, so the values are not kept.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

    public void setShareContent(String content) {
    }

    public void setTitle(String title) {
    }

    public void setShareImage(UMImage image) {
    }

    public void setTargetUrl(String url) {
    }
}
