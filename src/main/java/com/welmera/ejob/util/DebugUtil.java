/*
 * Writes a debug-level message to Android's log under one fixed tag.
 */
package com.welmera.ejob.util;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugUtil {

    private static final String TAG = "debug";

    public static void debug(String msg) {
        Log.d(TAG, "" + msg);
    }
}
