// Stand-in for the old Umeng social SDK's QZoneSsoHandler: registers Qzone; the stand-in needs no app credentials.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
