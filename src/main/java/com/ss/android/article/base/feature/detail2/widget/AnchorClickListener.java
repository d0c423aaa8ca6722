/*
 * Click handler that closes the hint window held by a DetailTitleBar, after first cancelling that
 * window's scheduled auto-dismiss.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.view.View;

public final class AnchorClickListener implements View.OnClickListener
{
    private DetailTitleBar titleBar;

    public AnchorClickListener(final DetailTitleBar bar)
    {
        titleBar = bar;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (titleBar.writeHintView != null)
        {
            // Cancels the timed dismissal so that it does not fire after this click has already
            // closed the window.
            titleBar.writeHintView.removeCallbacks(titleBar.dismissHintRunnable);
        }

        // Both checks are needed, because either the reference holder or its target may already be
        // gone.
        if ( (titleBar.hintWindowRef != null && titleBar.hintWindowRef.get() != null))
        {
            titleBar.hintWindowRef.get().dismiss();
            titleBar.hintWindowRef.clear();
        }
    }
}
