package com.welmera.ejob.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * Emoji keyboard: the emoji set fits one EmojiGridView page (20 emoji plus delete). The face
 * CheckBox always mirrors the panel's visibility.
 */
public class EmojiLinearLayout extends LinearLayout {

    private CheckBox leftButton;

    public EmojiLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        EmojiGridView gridView = new EmojiGridView(context);
        gridView.setType(0);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftImageButton(CheckBox checkBox) {
        leftButton = checkBox;
    }

    public void setVisibilityLinearLayout(int visibility) {
        setVisibility(visibility);
        leftButton.setChecked(visibility == VISIBLE);
    }
}
