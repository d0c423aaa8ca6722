/*
 * Holds the presenter, title bar and tool bar that the show and hide animation listeners and alpha
 * updaters share. It also has slots for their animators and listeners, which this class itself
 * never assigns.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.ss.android.article.base.feature.detail2.presenter.ArticleDetailPresenter;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;

public final class DetailBarAnimator {
    ArticleDetailPresenter presenter;
    DetailTitleBar titleBar;
    DetailToolBar  toolBar;
    ValueAnimator  showAnimator;
    ValueAnimator  hideAnimator;
    Animator.AnimatorListener showListener;
    Animator.AnimatorListener hideListener;

    public DetailBarAnimator(ArticleDetailPresenter presenter, DetailTitleBar titleBar, DetailToolBar toolBar) {
        this.presenter = presenter;
        this.titleBar  = titleBar;
        this.toolBar   = toolBar;
    }

    /**
     * Enables or disables every direct child of both bars. The listeners disable them when an
     * animation starts, so the bars take no taps mid-animation, and re-enable them at the end.
     */
    final void setBarsEnabled(boolean flag) {
        for (int i = 0, size = titleBar.getChildCount(); i < size; ++i) {
            View child = titleBar.getChildAt(i);
            child.setEnabled(flag);
        }

        for (int i = 0, size = toolBar.getChildCount(); i < size; ++i) {
            View child = toolBar.getChildAt(i);
            child.setEnabled(flag);
        }
    }
}
