/*
 * Listens to the bar show animation. It disables the bars' children while the animation runs and
 * re-enables them at the end, but only if the presenter's view is still attached.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.animation.Animator;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

final class ShowBarsListener implements Animator.AnimatorListener {
    private DetailBarAnimator owner;

    ShowBarsListener(DetailBarAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {}

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (owner.presenter.isViewAttached()) {
            owner.setBarsEnabled(true);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {}

    @Override
    public final void onAnimationStart(Animator animation) {
        owner.setBarsEnabled(false);
        // Bars left invisible by the hide listener must become visible as the animation starts, or
        // the fade-in would not be seen.
        UIUtils.setViewVisibility(owner.titleBar, View.VISIBLE);
        UIUtils.setViewVisibility(owner.toolBar, View.VISIBLE);
    }
}
