// Stand-in for the old Umeng social SDK's UMWXHandler: registers WeChat (or Moments); the stand-in needs no
// app credentials.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void addToSocialSDK() {
    }

    public void setToCircle(boolean toCircle) {
    }
}
