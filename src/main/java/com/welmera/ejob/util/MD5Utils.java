/*
 * Checks a mobile number against a precompiled pattern. A null argument throws
 * NullPointerException.
 */
package com.welmera.ejob.util;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class MD5Utils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 大陆手机号：1开头，第二位3-9，共11位
     */
    public static boolean isMobileNO(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }
}
