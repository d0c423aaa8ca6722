package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * The spinner of the pull-to-refresh header. While the list is pulled it draws an arc that grows
 * with the pull progress (0 to 1, a full circle at 1); while refreshing it spins until the
 * animation is cleared.
 */
public class PullLoadingView extends View {
    /** Degrees the arc turns per frame while spinning (about one turn per second at 60 fps). */
    private static final float SPIN_STEP = 6.0F;
    /** Length of the spinning arc, in degrees. */
    private static final float SPIN_SWEEP = 270.0F;
    private static final int DAY_COLOR = Color.parseColor("#999999");
    private static final int NIGHT_COLOR = Color.parseColor("#505050");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private boolean spinning;
    /**
     * -90 degrees is the top of the circle, so both the pull arc and the spin start at 12 o'clock.
     */
    private float startAngle = -90.0F;

    public PullLoadingView(Context context) {
        this(context, null);
    }

    public PullLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(DAY_COLOR);
    }

    /** Pull progress; values are clamped to 0..1 and ignored while spinning. */
    public void setPullProgress(float progress) {
        // For example, 1.4 becomes 1, a full circle, and -0.2 becomes 0, so nothing is drawn.
        float clamped = progress < 0.0F ? 0.0F : (progress > 1.0F ? 1.0F : progress);
        if (clamped != this.progress) {
            this.progress = clamped;
            // While spinning the pull arc is not drawn, so no redraw is needed. The value is still
            // kept for when spinning stops.
            if (!spinning) {
                invalidate();
            }
        }
    }

    public void setTheme(boolean nightTheme) {
        paint.setColor(nightTheme ? NIGHT_COLOR : DAY_COLOR);
        invalidate();
    }

    /**
     * Starts spinning. The header passes null: the spin is drawn by this view itself; a real
     * animation is run as well when one is given.
     */
    @Override
    public void startAnimation(Animation animation) {
        spinning = true;
        if (animation != null) {
            super.startAnimation(animation);
        }
        invalidate();
    }

    /** Stops spinning and goes back to the pull arc. */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        spinning = false;
        // Reset so the next spin starts again from the top.
        startAngle = -90.0F;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(width, height);
        // Nothing is drawn when the content area has no room, either before layout or when the
        // padding fills the view.
        if (size <= 0) {
            return;
        }
        // The stroke is a twelfth of the size and at least 2 px. For example, a size of 48 gives 4
        // px.
        float stroke = Math.max(2.0F, size / 12.0F);
        paint.setStrokeWidth(stroke);
        // Inset by half the stroke so the stroke stays inside the square. For example, with size
        // 48 and stroke 4 the oval is 44 wide and starts 2 px in.
        float left = getPaddingLeft() + (width - size) / 2.0F + stroke / 2.0F;
        float top = getPaddingTop() + (height - size) / 2.0F + stroke / 2.0F;
        bounds.set(left, top, left + size - stroke, top + size - stroke);
        if (spinning) {
            canvas.drawArc(bounds, startAngle, SPIN_SWEEP, false, paint);
            // Kept under 360 so the angle never grows without bound.
            startAngle = (startAngle + SPIN_STEP) % 360.0F;
            // Keeps drawing frames while spinning and shown.
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (progress > 0.0F) {
            canvas.drawArc(bounds, -90.0F, 360.0F * progress, false, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A reattached view shows the pull arc until startAnimation is called again.
        spinning = false;
    }
}
