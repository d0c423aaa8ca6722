/*
 * Listens to the bar hide animation. Bar children are disabled when it starts and re-enabled at
 * the end, but only if the presenter's view is still attached then.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.animation.Animator;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

final class HideBarsListener implements Animator.AnimatorListener {
    private DetailBarAnimator owner;

    HideBarsListener(DetailBarAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {}

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (owner.presenter.isViewAttached()) {
            owner.setBarsEnabled(true);
            // Only a bar that faded fully to zero is made invisible. Alpha is then reset to 1, so
            // a later show starts from an opaque but invisible bar.
            if (owner.titleBar.getAlpha() == 0)
                UIUtils.setViewVisibility(owner.titleBar, View.INVISIBLE);
            if (owner.toolBar.getAlpha() == 0)
                UIUtils.setViewVisibility(owner.toolBar, View.INVISIBLE);
            owner.titleBar.setAlpha(1f);
            owner.toolBar.setAlpha(1f);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {}

    @Override
    public final void onAnimationStart(Animator animation) {
        owner.setBarsEnabled(false);
    }
}
