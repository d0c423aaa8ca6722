/*
 * Click handler forwarding the owning holder's position and the clicked view to the holder
 * listener's handleItemClick. Position is read at click time, not at construction.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class FeedAdItemClickListener
        implements View.OnClickListener
{
    private FeedAdViewHolder owner;

    FeedAdItemClickListener(FeedAdViewHolder paramFeedAdViewHolder)
    {
        this.owner = paramFeedAdViewHolder;
    }

    @Override
    public final void onClick(View paramView)
    {
        owner.listener.handleItemClick(owner.position, paramView);
    }
}
