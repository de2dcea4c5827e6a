/*
 * Turns phone-like digit runs in a text into clickable spans that open the dialer with that
 * number.
 */
package com.welmera.ejob.util;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本中的号码识别
 */
public class PatternUtils {

    // A run of 7 or more digits (optionally with one "-" after an area code) is taken as a phone
    // number.
    private static final Pattern NUMBER = Pattern.compile("\\d{3,4}-\\d{7,8}|\\d{7,}");

    /**
     * 把text中的电话号码变为可点击(点击拨号)，返回带span的文本；tv需设置LinkMovementMethod
     */
    public static CharSequence isNumbers(final TextView tv, String text) {
        SpannableString span = new SpannableString(text);
        Matcher matcher = NUMBER.matcher(text);
        // Each match gets its own span. In "12345-1234567" no match starts at the first digit:
        // four or three digits are not followed by "-", and five digits are too few for a plain
        // run. The match is therefore "2345-1234567", while "13800000001" matches the second
        // alternative.
        while (matcher.find()) {
            // The number is copied into a final local so each click handler dials its own match
            // instead of reading the matcher later.
            final String number = matcher.group();
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call.
                    tv.getContext().startActivity(intent);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
