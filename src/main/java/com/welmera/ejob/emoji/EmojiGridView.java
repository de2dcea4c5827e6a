/*
 * GridView subclass that becomes an emoji page only once setType is called. That call removes the
 * selection highlight, lays cells out in 7 columns and installs an EmojiGridAdapter for the given
 * page index. Until then the grid has no adapter.
 */
package com.welmera.ejob.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.welmera.ejob.selfview.MyGridView;

public class EmojiGridView extends MyGridView {
    public EmojiGridView(Context context) {
        super(context,null);
    }

    public EmojiGridView(Context context, AttributeSet attrs) {
        super(context, attrs,0);
    }

    public EmojiGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(int type) {
        initView(type);
    }

    private void initView(int type) {
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter's 21 cells fill exactly 3 rows of 7, with the delete cell last.
        setNumColumns(7);
        setAdapter(new EmojiGridAdapter(type));
    }

}
