/*
 * Treats null, empty and the literal "null" as empty, and formats meters as kilometers.
 */
package com.welmera.ejob.util;

/**
 * 字符串工具
 */
public class MyStringUtils {

    /**
     * null、""和"null"都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /**
     * 距离(米)转为"1.2km"
     */
    public static String getInttoString(String distance) {
        // Example: "1234" gives 1.234, formatted as "1.2km". Non-numeric text throws
        // NumberFormatException.
        return String.format("%.1f", Double.parseDouble(distance) / 1000) + "km";
    }
}
