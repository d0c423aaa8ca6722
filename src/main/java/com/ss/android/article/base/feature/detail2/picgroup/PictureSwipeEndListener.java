/*
 * Finishes the swipe-down close once the swipe-back layout has slid off screen. It resets the
 * list, content and swipe-back layout to zero offset and hides the detail panel, restoring the
 * status bar color.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.animation.Animator;

/**
 * 图组页下滑关闭动画结束监听
 */
final class PictureSwipeEndListener implements Animator.AnimatorListener {
    private PictureSwipeListener owner;

    PictureSwipeEndListener(PictureSwipeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Offsets go back to zero so a later showing starts unshifted.
        owner.holder.listView.setTranslationY(0);
        owner.holder.contentView.setTranslationY(0);
        owner.holder.panel.hideDetail(true);
        owner.holder.swipeBackLayout.setTranslationY(0);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
