/*
 * Scales its bitmap to fill the view while keeping its proportions, centres it, and crops whatever
 * spills over the edges. Each onDraw recomputes the matrix from the current bitmap and view size
 * in centerAndScale, hands it to the ImageView, and then lets ImageView draw. The MATRIX scale
 * type set in init is what makes ImageView use that matrix.
 */
package com.welmera.ejob.selfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AboutImageView extends ImageView {

	/**
	 * Reused across draws; centerAndScale overwrites it each time with setScale before adding the
	 * translation.
	 */
	private Matrix matrix;
	private float scale;

	public AboutImageView(Context context) {
		super(context);
		init();
	}

	public AboutImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AboutImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setScaleType(ScaleType.MATRIX);
		matrix = new Matrix();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		if (d != null) {
			// Only a BitmapDrawable works here; any other drawable fails this cast.
			Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
			centerAndScale(bitmap);
			setImageMatrix(matrix);
			super.onDraw(canvas);
		}
	}

	private void centerAndScale(Bitmap bitmap) {
		float btHeight = bitmap.getHeight();
		float btWidth = bitmap.getWidth();
		float screenHeight = getHeight();
		float screenWidth = getWidth();
		// Example: a 1080x1920 view and a 540x480 bitmap give hScale 4 and wScale 2, so scale 4
		// makes the bitmap 2160x1920; deltaX = (1080-2160)/2 = -540 and deltaY = 0, which centres
		// the overflow.
		float hScale = screenHeight / btHeight;
		float wScale = screenWidth / btWidth;
		// use the larger scale so the image covers the whole view
		if (!(hScale > wScale)) {
			hScale = wScale;
		}
		scale = hScale;

		matrix.setScale(scale, scale);
		// Maps the bitmap bounds through a copy, so matrix holds only the scale until the
		// translation is added.
		Matrix copyMat = new Matrix();
		copyMat.set(matrix);
		RectF rectF = new RectF(0, 0, btWidth, btHeight);
		copyMat.mapRect(rectF);
		float height = rectF.height();
		float width = rectF.width();

		// Subtracting the mapped top and left cancels any offset the scale alone produced; with a
		// pure scale both are 0.
		float deltaY = (screenHeight - height) / 2 - rectF.top;
		float deltaX = (screenWidth - width) / 2 - rectF.left;
		matrix.postTranslate(deltaX, deltaY);
	}

}
