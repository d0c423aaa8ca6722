/*
 * Animation listener that, when its animation ends, shows the view's alternate image, swaps the
 * current and alternate resource ids, then starts the view's show animation set.
 */
package com.ss.android.article.base.ui;

import android.view.animation.Animation;

final class ImageSwapListener implements Animation.AnimationListener {
    private AnimationImageView imageView;

    ImageSwapListener(AnimationImageView imageView) {
        this.imageView = imageView;
    }

    public final void onAnimationEnd(Animation animation) {
        imageView.setImageResource(imageView.alternateResId);

        // Swapping the ids makes the next run flip back, e.g. A current and B alternate become B
        // current and A alternate.
        int swapResId = imageView.currentResId;
        imageView.currentResId = imageView.alternateResId;
        imageView.alternateResId = swapResId;

        imageView.startAnimation(imageView.showAnimSet);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
