package com.welmera.ejob.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List for use inside a scrolling parent: it measures to its full content height.
 */
public class ForbidScrollListView extends ListView {

    public ForbidScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
