// Stand-in for the Alibaba wxlib SysUtil used with the OpenIM SDK: the app handle and the IM push-process check.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {

    /**
     * Nothing in the stand-in needs the application.
     */
    public static void setApplication(Application app) {
    }

    /**
     * The stand-in IM runs no separate push service process, so no process is that one.
     */
    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }
}
