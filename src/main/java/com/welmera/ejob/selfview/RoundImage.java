/*
 * Clips an ImageView to a circle centred in the view whose diameter is the shorter side, with the
 * image centre-cropped to fill it.
 */
package com.welmera.ejob.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle, with its image cropped to fill it.
 */
public class RoundImage extends ImageView {

    private Path path = new Path();

    public RoundImage(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows size changes; save and restore keep the
        // clip from affecting later drawing.
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
