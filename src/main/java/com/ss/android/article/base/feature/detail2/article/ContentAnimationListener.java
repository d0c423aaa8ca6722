/*
 * Mirrors an animator's lifecycle into the fragment's animationState, calling the adapter's base
 * methods first: it writes 1 when the animation starts and 2 when it ends. TitleAnimationListener
 * writes the same field with the same values.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ContentAnimationListener extends AnimatorListenerAdapter {
    private NewArticleDetailFragment fragment;

    ContentAnimationListener(NewArticleDetailFragment newArticleDetailFragment) {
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
