/*
 * Tracks a title animation in the fragment's animationState, calling the adapter's base methods
 * first: it writes 1 at start and 2 at end. ContentAnimationListener writes the same field with
 * the same values, so the field holds whichever write came last.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class TitleAnimationListener extends AnimatorListenerAdapter {
    private NewArticleDetailFragment fragment;

    TitleAnimationListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.fragment.animationState = 2;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.fragment.animationState = 1;
    }
}
