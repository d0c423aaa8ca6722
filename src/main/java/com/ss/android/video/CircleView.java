/*
 * Draws a circular progress ring over an image. The setters store a max and a progress under the
 * object lock and request a redraw, and onDraw turns their ratio into a clockwise arc. While the
 * stop flag is set, any newly set progress is stored as zero.
 */
package com.ss.android.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleView extends ImageView{
	
	/**
	 * Upper bound for progress; it starts at 5000 and setMax rejects negatives.
	 */
	private int max;
	private int progress;
	private boolean isStop;
	private RectF rect;
	private Paint paint;
	private int color = Color.WHITE;
	private float strokeWidth = 2.0F;

	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		isStop = false;
		rect = new RectF();
		paint = new Paint();
		max = 5000;
		progress = 0;
	}

	synchronized public boolean getIsStop() {
		return isStop;
	}

	synchronized public int getMax() {
		return max;
	}

	synchronized public int getProgress() {
		return progress;
	}

	/**
	 * The ring is centered at half the width on both axes, and the radius is pulled in by half the
	 * stroke so the line stays inside the view; width 100 with stroke 2 gives center 50 and radius
	 * 49. Height is not read.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int center_x = getWidth() / 2;
		int center_y = center_x;
		int radius = (int) (center_x - strokeWidth/2);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
		rect.left = center_x - radius;
		rect.top = center_y - radius;
		rect.right = center_x + radius;
		rect.bottom = center_y + radius;
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		// Sweep in degrees clockwise from 12 o'clock; progress 2500 of max 5000 gives 180. Integer
		// math; max 0 draws no sweep.
		canvas.drawArc(rect, -90, max == 0 ? 0 : progress * 360 / max, false, paint);
	}

	synchronized public void setIsStop(boolean stop) {
		this.isStop = stop;
	}

	synchronized public void setMax(int max) {

		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		} else
			this.max = max;
	}

	/**
	 * Negative input throws, and values above max are clamped to max. postInvalidate is used so
	 * this can be called off the UI thread.
	 */
	synchronized public void setProgress(int progress) {

		if (progress < 0) {
			throw new IllegalArgumentException("less than 0");
		}
		if (progress > max) {

			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			if (isStop)
				this.progress = 0;
			postInvalidate();
		}
	}

}
