/*
 * Runs the collapse callback when the spacer's height animation finishes. An Animator's cancel is
 * followed by its end callback, so the callback also runs after a cancel, once clearAnimation has
 * been called on the spacer.
 */
package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the spacer's collapse: when the animation ends or is cancelled the panel is told.
 */
final class HeightAnimatorListener extends AnimatorListenerAdapter {
    private final View spacerView;
    private final Runnable onCollapsed;

    HeightAnimatorListener(View spacerView, Runnable onCollapsed) {
        this.spacerView = spacerView;
        this.onCollapsed = onCollapsed;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (onCollapsed != null) {
            onCollapsed.run();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (spacerView != null) {
            spacerView.clearAnimation();
        }
    }
}
