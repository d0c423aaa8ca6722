/*
 * Animator listener that makes the title bar's pgcLayout visible when an animation starts.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class PgcLayoutVisibleListener extends AnimatorListenerAdapter
{

    private DetailTitleBar titleBar;

    public PgcLayoutVisibleListener(final DetailTitleBar bar)
    {
        titleBar = bar;
    }

    @Override
    public final void onAnimationStart(Animator paramAnimator)
    {
        // Checks first, so setVisibility is called only when the layout is INVISIBLE or GONE and
        // an already visible layout is left alone.
        if (titleBar.pgcLayout.getVisibility() != View.VISIBLE)
        {
            titleBar.pgcLayout.setVisibility(View.VISIBLE);
        }
    }
}
