package com.welmera.ejob.util;

/**
 * 极光推送别名
 */
public class JPshUtils {

    private static JPshUtils jPshUtils = new JPshUtils();

    public static JPshUtils getJPshUtils() {
        return jPshUtils;
    }

    /**
     * 登录后以uid作为推送别名。The push stand-in offers no alias call, so nothing is sent.
     */
    public void setAlias(String uid) {
    }
}
