/*
 * Lets a pull at the top of the scroll view stretch an image instead of scrolling, and springs it
 * back afterwards. onTouchEvent keeps its state in zooming, startY and zoomHeight. The first move
 * at scroll position 0 records the finger position and the image's rest height. Later moves set
 * the height through setZoomHeight, and release animates it back. setZoomView must be called
 * first, and the image's layout params need a fixed pixel height, because that value is the base
 * the pull is added to.
 */
package com.welmera.ejob.selfview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * Pull-to-zoom: pulling down at the top stretches the zoom view's height, and it springs back on
 * release.
 */
public class ZoomScrollView extends ScrollView {

    private ImageView zoomView;
    private int zoomHeight;
    private float startY;
    private boolean zooming;

    public ZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the platform's over-scroll effect off, a pull at the top shows only the stretched
        // image.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setZoomView(ImageView zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!zooming) {
                    if (getScrollY() != 0) {
                        break;
                    }
                    zooming = true;
                    startY = ev.getY();
                    // The height set by the screen (its layout params) is the rest height.
                    zoomHeight = zoomView.getLayoutParams().height;
                }
                // Half the finger travel since the zoom began: a 120px pull adds 60px.
                int distance = (int) ((ev.getY() - startY) * 0.5f);
                if (distance < 0) {
                    // Pulling back above the start ends the zoom and lets the ScrollView handle
                    // the move.
                    zooming = false;
                    break;
                }
                setZoomHeight(zoomHeight + distance);
                // Consuming the move keeps the ScrollView from scrolling while the image
                // stretches.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    ValueAnimator animator = ValueAnimator.ofInt(zoomView.getLayoutParams().height, zoomHeight);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setZoomHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    animator.start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        params.height = height;
        zoomView.setLayoutParams(params);
    }
}
