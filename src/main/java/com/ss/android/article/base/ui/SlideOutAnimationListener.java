/*
 * Animation listener that sets its view GONE when the animation ends, so the slid-out view stops
 * taking space and touches. Start and repeat do nothing.
 */
package com.ss.android.article.base.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once it has slid out.
 */
final class SlideOutAnimationListener implements Animation.AnimationListener {
    private final View view;

    SlideOutAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
