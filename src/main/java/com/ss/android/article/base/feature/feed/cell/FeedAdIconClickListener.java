/*
 * Click handler for a feed ad's icon. If the owning holder has a listener, it reports
 * handlePopIconClick with the holder's position, the clicked view and 0.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class FeedAdIconClickListener
        implements View.OnClickListener
{
    private FeedAdViewHolder owner;

    FeedAdIconClickListener(FeedAdViewHolder paramFeedAdViewHolder)
    {
        this.owner = paramFeedAdViewHolder;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (owner.listener == null)
            return;
        owner.listener.handlePopIconClick(owner.position, paramView, 0);
    }
}
