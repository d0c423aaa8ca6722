/*
 * Applies each animated integer value as the background alpha of the activity's container through
 * AppHelpers.setBackgroundAlpha, so the animator must produce Integer values or the cast throws.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.animation.ValueAnimator;
import android.support.a.a.AppHelpers;
import android.view.View;

final class StatusBarAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    private NewDetailActivity activity;

    StatusBarAlphaUpdater(NewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int alpha = (Integer) animation.getAnimatedValue();
        AppHelpers.setBackgroundAlpha((View) activity.container, alpha);
    }
}
