package com.welmera.ejob.selfview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Square ImageView: its height always equals its width (grid cells).
 */
public class WidthImageView extends ImageView {

    public WidthImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
