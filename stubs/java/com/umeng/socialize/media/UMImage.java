// Stand-in for the old Umeng social SDK's UMImage: a share image from a URL or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
