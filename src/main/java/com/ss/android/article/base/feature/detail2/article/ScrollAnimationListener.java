/*
 * Applies each animated value as the header's vertical scroll, with x fixed at 0. The animator
 * must produce Integer values, such as from ValueAnimator.ofInt, or the cast fails.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.animation.ValueAnimator;

final class ScrollAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private NewArticleDetailFragment fragment;

    ScrollAnimationListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.fragment.viewState.header.scrollTo(0, ((Integer) animator.getAnimatedValue()).intValue());
    }
}
