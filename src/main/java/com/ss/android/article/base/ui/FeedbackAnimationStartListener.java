/*
 * Animation listener on the scale-in animation. It makes the view visible when that animation
 * starts. When it ends, it starts the view's scale-out and fade-out set, which chains the two
 * feedback phases.
 */
package com.ss.android.article.base.ui;

import android.view.View;
import android.view.animation.Animation;

final class FeedbackAnimationStartListener implements Animation.AnimationListener {
    private TapFeedbackImageView view;

    FeedbackAnimationStartListener(TapFeedbackImageView view) {
        this.view = view;
    }

    public final void onAnimationEnd(Animation animation) {
        view.startAnimation(view.animationSet);
    }

    public final void onAnimationRepeat(Animation animation) {

    }

    public final void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }
}
