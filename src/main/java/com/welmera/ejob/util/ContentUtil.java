package com.welmera.ejob.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 提示与日志
 */
public class ContentUtil {

    /**
     * A short toast. Any Context works (Activity, adapter context or the Application).
     */
    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void makeLog(String tag, String msg) {
        Log.i(tag, "" + msg);
    }
}
