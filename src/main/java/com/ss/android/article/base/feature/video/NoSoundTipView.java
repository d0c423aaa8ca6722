/*
 * Draws four filled vertical bars whose heights reshuffle while an endless one-second animation
 * forces redraws. NoSoundAnimation applies no transform of its own; it only invalidates each
 * frame, so onDraw runs repeatedly and takes bar tops from a shared offset list. The animation
 * starts when the view attaches to a window and whenever visibility is set to anything but GONE.
 * Setting GONE clears it.
 */
package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ss.android.essay.criticism.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoSoundTipView extends View {

    /**
     * Both fields are static, so every instance shares one shuffle counter and one offset list.
     */
    private static int mRandIndex = 1;
    private static List<Integer> heightSet = new ArrayList<>();

    private RectF mRectF1 = new RectF();
    private RectF mRectF2 = new RectF();
    private RectF mRectF3 = new RectF();
    private RectF mRectF4 = new RectF();
    private Paint mBaseLinePaint;
    private int mLineColor;
    private Context mContext;

    public NoSoundTipView(Context context) {
        super(context);
        init(context);
    }

    public NoSoundTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoSoundTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mLineColor = ContextCompat.getColor(mContext, R.color.ta);

        mBaseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mBaseLinePaint.setStyle(Paint.Style.FILL);
        mBaseLinePaint.setColor(mLineColor);

        // Each construction appends four more offsets to the shared list; onDraw reads only the
        // first four positions, which after a shuffle may hold any of the appended values.
        heightSet.add(10);
        heightSet.add(25);
        heightSet.add(35);
        heightSet.add(50);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shuffles on every third frame: the counter goes from 1 to 2, then 3, which resets it to
        // 0, shuffles and increments it back to 1.
        if (mRandIndex % 3 == 0) {
            mRandIndex = 0;
            Collections.shuffle(heightSet);
        }
        mRandIndex++;
        // Coordinates are raw pixels: bars are 10 wide, 5 apart, spanning x 75 to 130 and all
        // ending at y 130. Each top is 60 plus its offset, so offset 10 gives a bar 60 tall and
        // offset 50 gives one 20 tall.
        mRectF1.set(75, 60 + heightSet.get(0), 85, 130);
        mRectF2.set(90, 60 + heightSet.get(1), 100, 130);
        mRectF3.set(105, 60 + heightSet.get(2), 115, 130);
        mRectF4.set(120, 60 + heightSet.get(3), 130, 130);

        canvas.drawRect(mRectF1, mBaseLinePaint);
        canvas.drawRect(mRectF2, mBaseLinePaint);
        canvas.drawRect(mRectF3, mBaseLinePaint);
        canvas.drawRect(mRectF4, mBaseLinePaint);

    }

    @Override
    public void setVisibility(int visibility) {
        // GONE clears the animation and stops the redraws; any other value, INVISIBLE included,
        // restarts it with a fresh NoSoundAnimation.
        if (visibility == GONE) {
            clearAnimation();
        } else {
            startAnim();
        }
        super.setVisibility(visibility);
    }

    public void startAnim() {
        // Each call builds a new animation, and startAnimation replaces whatever animation this
        // view was running.
        NoSoundAnimation animation = new NoSoundAnimation();
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        startAnimation(animation);
    }

    class NoSoundAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // invalidate is the only effect and interpolatedTime is ignored, so the duration and
            // repeat settings only pace the redraws.
            invalidate();
        }

    }

}
