/*
 * Sets the bottom layout's visibility when an animation starts or is cancelled. It becomes
 * INVISIBLE (4) while the related or ad page is shown, and VISIBLE (0) otherwise.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.animation.Animator;

final class BottomLayoutAnimatorListener implements Animator.AnimatorListener {

    private PictureDetailLayout layout;

    BottomLayoutAnimatorListener(PictureDetailLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        boolean hide = this.layout.relatedShown || this.layout.adShown;
        this.layout.setBottomLayoutVisibility(hide ? 4 : 0);
        // A cancel also puts the parent back to full opacity, so a partial fade does not stay.
        this.layout.parent.setAlpha(1.0F);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        boolean hide = this.layout.relatedShown || this.layout.adShown;
        this.layout.setBottomLayoutVisibility(hide ? 4 : 0);
    }
}
