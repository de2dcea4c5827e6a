/*
 * Validates an 18-character ID number by its format, a two-digit prefix list, a real birth date
 * that is not in the future, and a weighted mod-11 check character.
 */
package com.welmera.ejob.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18位身份证号校验：地区码、出生日期和校验码。
 */
public class IDCard {

    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public boolean verify(String idcard) {
        // trim and toUpperCase let a lowercase x and surrounding spaces pass. A null argument
        // throws NullPointerException.
        String id = idcard.trim().toUpperCase();
        // Wrapping the prefix in commas means only a whole two-digit entry can match. Characters 7
        // to 14 hold the birth date.
        if (!id.matches("\\d{17}[0-9X]") || !PROVINCES.contains("," + id.substring(0, 2) + ",")
                || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a weighted sum of 167 gives 167 % 11 = 2, so the last character must be
        // 'X'.
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    // yyyyMMdd that exists and is not in the future.
    private boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects a day such as February 30 instead of rolling it into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
