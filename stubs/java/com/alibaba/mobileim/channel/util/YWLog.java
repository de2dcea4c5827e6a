// Stand-in for the Alibaba OpenIM SDK's YWLog: debug logging through android.util.Log.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class YWLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
