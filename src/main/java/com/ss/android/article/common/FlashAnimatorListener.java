package com.ss.android.article.common;

import android.animation.ValueAnimator;

/**
 * Moves the shine of the flash view (its shineOffset) on each animation frame.
 */
final class FlashAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private FeedFlashMaskView maskView;
    private int sweepWidth;

    FlashAnimatorListener(FeedFlashMaskView maskView) {
        this.maskView = maskView;
        this.sweepWidth = 0;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The sweep width is computed on the first frame with a non-zero width and then reused.
        // For example, with h=100 and w=400 it is (100*100/400 + 400)*2 = 850, using integer
        // division.
        if (sweepWidth == 0) {
            int height = maskView.getHeight();
            int width = maskView.getWidth();
            if (width != 0) {
                sweepWidth = (height * height / width + width) * 2;
            }
        }
        // Assumes the animator yields Float values. With a 0..1 range, shineOffset goes from 0 to
        // sweepWidth.
        maskView.shineOffset = (int)((Float)valueAnimator.getAnimatedValue() * sweepWidth);
        maskView.invalidate();
    }
}
