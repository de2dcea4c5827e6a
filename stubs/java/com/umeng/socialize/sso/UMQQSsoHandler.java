// Stand-in for the old Umeng social SDK's UMQQSsoHandler: registers QQ; the stand-in needs no app credentials.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
