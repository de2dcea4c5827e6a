/*
 * GridView meant to sit inside a scrolling parent: it measures tall enough to show every row and
 * does not intercept move events.
 */
package com.welmera.ejob.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ForbidScrollGridView extends GridView {

    public ForbidScrollGridView(Context context) {
        super(context);
    }

    public ForbidScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForbidScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Move events are left to the children; down, up and other events get the normal handling.
        if (ev.getAction() == MotionEvent.ACTION_MOVE)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    /**
     * 重写该方法，达到使GridView适应ScrollView的效果
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, the largest size a MeasureSpec's 30 size bits can
        // hold, so AT_MOST with it lets the grid take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
