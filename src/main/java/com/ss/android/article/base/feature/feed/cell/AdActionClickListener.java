/*
 * Click handler that forwards every click to its owning DownloadAdFeedCell by calling
 * performAction with the value 2.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class AdActionClickListener
        implements View.OnClickListener
{
    private DownloadAdFeedCell owner;

    AdActionClickListener(DownloadAdFeedCell holder)
    {
        owner = holder;
    }

    @Override
    public final void onClick(View paramView)
    {
        owner.performAction(2);
    }
}
