/*
 * Registers the logged-in user's uid as the device's push alias, through one shared instance and
 * the application context.
 */
package com.welmera.ejob.util;

import cn.jpush.android.api.JPushInterface;

import com.welmera.ejob.application.MyApplication;

/**
 * 极光推送别名
 */
public class JPshUtils {

    private static JPshUtils jPshUtils = new JPshUtils();

    public static JPshUtils getJPshUtils() {
        return jPshUtils;
    }

    /**
     * 登录后以uid作为推送别名
     */
    public void setAlias(String uid) {
        JPushInterface.setAliasAndTags(MyApplication.getApp(), uid, null);
    }
}
