// Stand-in for the Alibaba OpenIM SDK's WxAlertDialog: its Builder is the platform AlertDialog.Builder.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;

public class WxAlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
