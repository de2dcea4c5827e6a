/*
 * Custom view that draws a progress ring and a centred number, all sized from the shorter side of
 * the view. Both setters store a value and call invalidate so that onDraw repaints. One Paint is
 * reused and switched between stroke style for the ring and fill style for the text.
 */
package com.welmera.ejob.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welmera.ejob.R;

/**
 * U币 ring: a grey ring with the percentage drawn over it clockwise from the top, and the current
 * score in the centre.
 */
public class RoundProgressBar extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int percent;
    private String text = "0";

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param percent 0 to 100
     */
    public void setPercentNumbler(int percent) {
        this.percent = percent;
        invalidate();
    }

    public void setTextUbNumbler(int score) {
        text = String.valueOf(score);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 15;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by one stroke width so the ring stays inside the view; for example,
        // a 150 px side gives stroke 10 and radius 65.
        float radius = size / 2 - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(getResources().getColor(R.color.blue));
        // The arc starts at -90°, the top, and sweeps clockwise 3.6° per percent, so 25 draws a
        // quarter ring.
        canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        // Baseline shifted so the digits are centred vertically.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
