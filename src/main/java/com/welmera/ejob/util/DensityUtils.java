/*
 * Converts dp to pixels and reads the phone's device ID, returning "" when refused.
 */
package com.welmera.ejob.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 尺寸转换与设备信息
 */
public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds the result: 3dp at density 1.5 is 4.5, which gives
        // 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设备号(需READ_PHONE_STATE)。系统不再向普通应用提供时返回""
     */
    public static String getTelephonDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }
}
