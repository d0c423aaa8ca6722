/*
 * Animation listener that hides the tap-feedback image with GONE when its animation ends.
 * TapFeedbackImageView attaches it to its scale-out and fade-out set, so the view is removed from
 * view after fading.
 */
package com.ss.android.article.base.ui;

import android.view.View;
import android.view.animation.Animation;

final class FeedbackAnimationEndListener implements Animation.AnimationListener {
    private TapFeedbackImageView view;

    FeedbackAnimationEndListener(TapFeedbackImageView view) {
        this.view = view;
    }

    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {

    }

    public final void onAnimationStart(Animation animation) {

    }
}
