/*
 * Makes the bottom layout INVISIBLE once its hide animation finishes. A cancelled animation leaves
 * visibility unchanged.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.animation.Animator;
import android.view.View;

final class BottomLayoutHideListener implements Animator.AnimatorListener {

    private PictureDetailLayout layout;

    BottomLayoutHideListener(PictureDetailLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // INVISIBLE, unlike GONE, keeps the layout's space.
        this.layout.setBottomLayoutVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
