/*
 * Runnable that sets the owning title bar's closeButton to VISIBLE each time it runs; it holds no
 * other state.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.view.View;

final class ShowCloseButtonRunnable implements Runnable
{
    private DetailTitleBar titleBar;

    ShowCloseButtonRunnable(final DetailTitleBar bar)
    {
        titleBar = bar;
    }

    @Override
    public final void run()
    {
        titleBar.closeButton.setVisibility(View.VISIBLE);
    }
}
