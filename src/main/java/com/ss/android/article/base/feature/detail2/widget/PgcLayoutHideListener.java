/*
 * Animator listener that sets the title bar's pgcLayout to INVISIBLE when the animation ends, so
 * the layout keeps its space but is no longer shown.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class PgcLayoutHideListener extends AnimatorListenerAdapter
{
    private DetailTitleBar titleBar;

    PgcLayoutHideListener(final DetailTitleBar bar)
    {
        titleBar = bar;
    }

    @Override
    public final void onAnimationEnd(Animator paramAnimator)
    {
        titleBar.pgcLayout.setVisibility(View.INVISIBLE);
    }
}
