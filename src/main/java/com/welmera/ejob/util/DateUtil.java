/*
 * Turns server timestamps, passed as strings, into display texts: formatted dates, relative times
 * and countdowns, plus helpers for age and date strings. The time methods all go through toMillis,
 * so each one accepts both second and millisecond strings, and the ones that catch its parse
 * errors return an empty string for bad input.
 */
package com.welmera.ejob.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具。服务器时间为字符串形式的unix秒。
 */
public class DateUtil {

    // Server times are unix seconds; a 13-digit value (set locally from currentTimeMillis) is
    // already in milliseconds.
    private static long toMillis(String time) {
        long t = Long.parseLong(time.trim());
        // Example: "1500000000" has 10 digits and becomes 1500000000000 ms, while a 13-digit value
        // passes through unchanged.
        return time.trim().length() >= 13 ? t : t * 1000;
    }

    /**
     * 按pattern格式化时间戳，无法解析时返回""
     */
    public static String getStrTime(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new Date(toMillis(time)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 发布时间：刚刚、N分钟前、N小时前、N天前，更早显示日期
     */
    public static String getStandardDate(String time) {
        long t;
        try {
            t = toMillis(time);
        } catch (Exception e) {
            return "";
        }
        long second = (System.currentTimeMillis() - t) / 1000;
        // A time in the future gives a negative difference and also shows 刚刚.
        if (second < 60) {
            return "刚刚";
        } else if (second < 60 * 60) {
            return second / 60 + "分钟前";
        } else if (second < 24 * 60 * 60) {
            // Integer division truncates: 7199 seconds ago shows 1小时前.
            return second / (60 * 60) + "小时前";
        } else if (second < 30L * 24 * 60 * 60) {
            return second / (24 * 60 * 60) + "天前";
        }
        // From 30 days on, the timestamp's date is shown instead.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    /**
     * 距开始时间的倒计时，如"01:02:03"；已到达时返回""
     */
    public static String getStandarTime(String startTime) {
        long left;
        try {
            left = (toMillis(startTime) - System.currentTimeMillis()) / 1000;
        } catch (Exception e) {
            return "";
        }
        if (left <= 0) {
            return "";
        }
        // Example: with 7384 seconds left, 7384/3600 gives 2 hours, 7384%3600 = 184 gives 3
        // minutes, and 184%60 gives 4 seconds, so the result is 02:03:04. Hours are not capped, so
        // 360000 seconds shows as 100:00:00.
        return String.format("%02d:%02d:%02d", left / 3600, left % 3600 / 60, left % 60);
    }

    /**
     * "yyyyMMdd"拆成{年, 月, 日}，格式不对返回null
     */
    public static String[] getEveryLevel(String date) {
        if (date == null || date.length() != 8) {
            return null;
        }
        // Only the length is checked, so any 8 characters are split into 4, 2 and 2 without
        // testing for digits.
        return new String[]{date.substring(0, 4), date.substring(4, 6), date.substring(6, 8)};
    }

    public static String getStringToday(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 生日文本 yyyy-MM-dd
     */
    public static String getTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 解析失败返回null
     */
    public static Date stringToDate(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 周岁，date为null时返回0
     */
    public static int getAge(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Subtracts one year when this year's birthday is still ahead. With the same month and a
        // birth day one later than today, a 30-year gap gives 29.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * unix秒转为"yyyy-MM-dd HH:mm"
     */
    public static String second2FormatDate(String seconds) {
        return getStrTime(seconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * 设置文本，前len个字符用colorRes着色
     */
    public static void spannableString2(Context context, TextView tv, String text, int colorRes, int len) {
        SpannableString span = new SpannableString(text);
        // len must not exceed text.length(), or setSpan throws; characters from len onward keep
        // the TextView's own color.
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), 0, len,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }
}
