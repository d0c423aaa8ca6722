/*
 * Paints a half-transparent rectangle filled with a two-color linear gradient. An update listener
 * on a repeating two-second ValueAnimator advances the gradient's horizontal start, shineOffset,
 * so each redraw shifts the gradient across the view. The animator is built lazily on first start
 * and is started through startShining or startFlash. stopShining cancels it and removes its
 * listeners, and it is also called on detach and when the view is set to GONE.
 */
package com.ss.android.article.common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.essay.criticism.R;

public class FeedFlashMaskView extends View {
    // Horizontal start of the gradient, moved by the update listener
    int shineOffset;
    private ValueAnimator shineAnimator;
    private Paint paint;

    private ValueAnimator.AnimatorUpdateListener updateListener = new FlashAnimatorListener(this);

    public FeedFlashMaskView(Context context) {
        super(context);
        initPaint();
    }

    public FeedFlashMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FeedFlashMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        // Alpha 128 out of 255 makes the mask about half transparent; onDraw swaps the shader on
        // each draw but this alpha stays.
        this.paint.setAlpha(128);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    /**
     * Creates the animator once and returns the same one afterwards; it runs from 0 to 1 over 2000
     * ms, repeats without end (-1 is ValueAnimator.INFINITE) and starts over on each repeat (mode
     * 1 is RESTART).
     */
    private Animator getShiningAnimator() {
        if (shineAnimator != null) {
            return shineAnimator;
        }
        this.shineAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.shineAnimator.setDuration(2000);
        this.shineAnimator.setFloatValues();
        this.shineAnimator.setRepeatCount(-1);
        this.shineAnimator.setRepeatMode(1);
        this.shineAnimator.addUpdateListener(updateListener);
        return shineAnimator;
    }

    public final void startShining() {
        if (getShiningAnimator() != null) {
            // Clearing first keeps exactly one copy of the listener attached, and puts it back
            // after stopShining removed it.
            this.shineAnimator.removeAllUpdateListeners();
            this.shineAnimator.addUpdateListener(updateListener);
            this.shineAnimator.start();
        }
    }

    /** Same as startShining: the shine starts sweeping over the placeholder. */
    public final void startFlash() {
        startShining();
    }

    public final void stopShining() {
        if (this.shineAnimator != null) {
            this.shineAnimator.removeAllUpdateListeners();
            this.shineAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopShining();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient spans one view width starting at shineOffset and runs diagonally to the
        // bottom edge; MIRROR reflects the colors outside that span, so any offset still fills the
        // whole rect. A new shader is built on each draw to pick up the current offset.
        this.paint.setShader(new LinearGradient((float) this.shineOffset, 0.0f, (float) (this.shineOffset + getWidth()), (float) getHeight(), new int[]{getResources().getColor(R.color.ht), getResources().getColor(R.color.hs)}, null, Shader.TileMode.MIRROR));
        canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.paint);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 8 is View.GONE; INVISIBLE leaves the animation running.
        if (visibility == 8) {
            stopShining();
        }
    }
}
