/*
 * Sets each animated float value as the alpha of both bars at once, so the title bar and tool bar
 * fade in together during the show animation.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.animation.ValueAnimator;

final class ShowAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    private DetailBarAnimator owner;

    ShowAlphaUpdater(DetailBarAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        owner.titleBar.setAlpha(alpha);
        owner.toolBar.setAlpha(alpha);
    }
}
