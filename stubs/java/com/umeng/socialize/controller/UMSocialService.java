// Stand-in for the old Umeng social SDK's UMSocialService: sharing and third-party sign-in.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

/**
 * Declares eight share and sign-in calls; Umeng's real interface declares many more methods than
 * these.
 */
public interface UMSocialService {
    SocializeConfig getConfig();

    void registerListener(SocializeListeners.SnsPostListener listener);

    void openShare(Activity activity, boolean forceShowPanel);

    void setShareContent(String content);

    void setShareMedia(UMediaObject media);

    void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

    void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener);

    void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener);
}
