/*
 * Copies each animated value of a ValueAnimator into a view's layout height, one frame at a time.
 */
package com.ss.android.article.base.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 垂直方向view的高度动画Listener.
 */
public final class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final View view;

    /**
     * Captured once at construction and reused on every frame.
     */
    private final ViewGroup.LayoutParams layoutParams;

    public HeightAnimatorUpdateListener(View view) {
        this.view = view;
        layoutParams = view.getLayoutParams();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator arg0) {
        // The animator must produce Integer values; any other value type makes this cast throw.
        layoutParams.height = ((Integer) arg0.getAnimatedValue()).intValue();
        view.setLayoutParams(layoutParams);
    }
}
