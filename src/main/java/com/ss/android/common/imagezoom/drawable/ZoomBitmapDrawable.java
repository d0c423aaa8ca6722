/*
 * Wraps a single bitmap as a Drawable that always paints it at the canvas origin with dithering
 * and bitmap filtering. Its intrinsic and minimum sizes are both the bitmap's size. Alpha and
 * color filter changes go to the one Paint used for drawing.
 */
package com.ss.android.common.imagezoom.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class ZoomBitmapDrawable extends Drawable {

	private Bitmap bitmap;
	private Paint paint;

	public ZoomBitmapDrawable(Bitmap bitmap) {

		this.bitmap = bitmap;
		// One Paint is shared by every draw call, so alpha and color filter set later take effect
		// on the next draw.
		this.paint = new Paint();

		this.paint.setDither(true);
		// Filtering smooths the bitmap when the canvas matrix scales it.
		this.paint.setFilterBitmap(true);
	}

	public void draw(Canvas canvas) {
		// Bounds from setBounds are ignored; any placement or scaling has to come from the canvas
		// transform.
		float left = 0;
		float top = 0;
		canvas.drawBitmap(this.bitmap, left, top, this.paint);
	}

	public int getIntrinsicHeight() {
		return this.bitmap.getHeight();
	}

	public int getIntrinsicWidth() {
		return this.bitmap.getWidth();
	}

	public int getMinimumHeight() {
		return this.bitmap.getHeight();
	}

	public int getMinimumWidth() {
		return this.bitmap.getWidth();
	}

	public int getOpacity() {
		// Reported as translucent whatever the bitmap's pixels hold.
		return PixelFormat.TRANSLUCENT;
	}

	public void setAlpha(int alpha) {
		this.paint.setAlpha(alpha);
	}

	public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
	}

}
