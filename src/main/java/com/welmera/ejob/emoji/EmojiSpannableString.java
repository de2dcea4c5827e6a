package com.welmera.ejob.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoji tokens such as "[微笑]" into images. The text itself is never changed, so span
 * offsets taken from the plain text stay valid.
 */
public class EmojiSpannableString {

    private static final Pattern TOKEN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * Same length as text, with every known token covered by an image of the dimenRes size. Null
     * text gives an empty string.
     */
    public static SpannableString getSpannableString(Context context, String text, int dimenRes) {
        if (text == null) {
            return new SpannableString("");
        }
        SpannableString ss = new SpannableString(text);
        Matcher matcher = TOKEN.matcher(text);
        while (matcher.find()) {
            int res = getRes(matcher.group());
            if (res != 0) {
                ss.setSpan(getSpan(context, res, dimenRes), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    /**
     * The token name shown as its image, for inserting into an EditText.
     */
    public static CharSequence getItemDrawableString(Context context, String name, int drawableRes, int dimenRes) {
        SpannableString ss = new SpannableString(name);
        ss.setSpan(getSpan(context, drawableRes, dimenRes), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Backspace: removes a whole emoji token before the cursor, otherwise one character.
     */
    public static void deleteEmoji(EditText editText) {
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        Editable editable = editText.getText();
        String before = editable.subSequence(0, end).toString();
        int start = end - 1;
        if (before.endsWith("]")) {
            int open = before.lastIndexOf('[');
            if (open >= 0 && getRes(before.substring(open)) != 0) {
                start = open;
            }
        }
        editable.delete(start, end);
    }

    /**
     * Notification texts cannot carry image spans, so the tokens stay as readable text.
     */
    public static CharSequence getEmojiString(Context context, String text) {
        return text == null ? "" : text;
    }

    private static int getRes(String name) {
        EmojiUtils utils = EmojiUtils.getInstans();
        for (int i = 0; i < utils.EmojiNameArray.length; i++) {
            if (utils.EmojiNameArray[i].equals(name)) {
                return utils.EmojiResArray[i];
            }
        }
        return 0;
    }

    private static ImageSpan getSpan(Context context, int drawableRes, int dimenRes) {
        // A little larger than the text size, so the image fills the line height.
        int size = (int) (context.getResources().getDimension(dimenRes) * 1.3f);
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
