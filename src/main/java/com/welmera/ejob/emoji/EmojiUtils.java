/*
 * Holds the emoji set as two parallel arrays matched by index: name i is the token written into
 * text and resource i is its drawable. Both arrays must keep the same length and order. One lazily
 * created instance is shared through getInstans.
 */
package com.welmera.ejob.emoji;

import com.welmera.ejob.R;

/**
 * The emoji set: EmojiNameArray[i] is the text token stored in posts and comments, EmojiResArray[i]
 * its image.
 */
public class EmojiUtils {

    private static EmojiUtils instance;

    public int[] EmojiResArray = {
            R.drawable.emoji_01, R.drawable.emoji_02, R.drawable.emoji_03, R.drawable.emoji_04,
            R.drawable.emoji_05, R.drawable.emoji_06, R.drawable.emoji_07, R.drawable.emoji_08,
            R.drawable.emoji_09, R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12,
            R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16,
            R.drawable.emoji_17, R.drawable.emoji_18, R.drawable.emoji_19, R.drawable.emoji_20};

    public String[] EmojiNameArray = {
            "[微笑]", "[大笑]", "[呲牙]", "[害羞]",
            "[眨眼]", "[色]", "[得意]", "[惊讶]",
            "[难过]", "[流泪]", "[生气]", "[无语]",
            "[发呆]", "[调皮]", "[睡]", "[可爱]",
            "[委屈]", "[酷]", "[爱心]", "[流汗]"};

    /**
     * Creates the instance on the first call and returns that same object afterwards; the arrays
     * are public and mutable, so a change made through one caller is seen by all.
     */
    public static EmojiUtils getInstans() {
        if (instance == null) {
            instance = new EmojiUtils();
        }
        return instance;
    }
}
