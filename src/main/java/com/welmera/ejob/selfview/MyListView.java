package com.welmera.ejob.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * List that shows all its rows (for use inside lists and scroll views). With setIsDispatchTouch(true)
 * it consumes no touches itself, so the enclosing row keeps its click and long-click.
 */
public class MyListView extends ListView {

    private boolean isDispatchTouch;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsDispatchTouch(boolean isDispatchTouch) {
        this.isDispatchTouch = isDispatchTouch;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isDispatchTouch) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
