/*
 * Immutable event pairing an emoji name with a resource id. EmojiGridAdapter posts one with a null
 * name and -1 for its delete cell.
 */
package com.welmera.ejob.bean.event;

public class EmojiEvent {

    private String emojiName;

    private int emojiRes;

    public EmojiEvent(String emojiName, int emojiRes) {
        this.emojiName = emojiName;
        this.emojiRes = emojiRes;
    }

    public String getEmojiName() {
        return emojiName;
    }

    public int getEmojiRes() {
        return emojiRes;
    }
}
