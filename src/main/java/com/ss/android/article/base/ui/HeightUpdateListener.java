/*
 * Applies each animated integer as the view's layout height, so a ValueAnimator resizes the view
 * frame by frame.
 */
package com.ss.android.article.base.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets the view's height to the animated value at each frame.
 */
final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    HeightUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // The animated value must be an Integer, as from ValueAnimator.ofInt, or the cast
            // throws; setLayoutParams is what requests the new layout.
            params.height = (Integer) animation.getAnimatedValue();
            view.setLayoutParams(params);
        }
    }
}
