/*
 * Runnable that closes the hint window referenced by a DetailTitleBar and clears that reference,
 * doing nothing if the window is already gone.
 */
package com.ss.android.article.base.feature.detail2.widget;

final class DismissPopupRunnable implements Runnable
{
    private DetailTitleBar titleBar;

    DismissPopupRunnable(final DetailTitleBar bar)
    {
        titleBar = bar;
    }

    @Override
    public final void run()
    {
        if ((titleBar.hintWindowRef != null && titleBar.hintWindowRef.get() != null))
        {
            titleBar.hintWindowRef.get().dismiss();
            titleBar.hintWindowRef.clear();
        }
    }
}
