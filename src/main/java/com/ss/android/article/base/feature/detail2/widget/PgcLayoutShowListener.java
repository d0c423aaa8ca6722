/*
 * Animator listener that makes the title bar's pgcLayout VISIBLE as soon as an animation starts,
 * so it can be seen for the whole animation.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class PgcLayoutShowListener extends AnimatorListenerAdapter
{
    private DetailTitleBar titleBar;

    PgcLayoutShowListener(final DetailTitleBar bar)
    {
        titleBar = bar;
    }

    @Override
    public final void onAnimationStart(Animator paramAnimator)
    {
        titleBar.pgcLayout.setVisibility(View.VISIBLE);
    }
}
