/*
 * Forwards a tap on a feed card to its owning BaseFeedCard, which receives the tapped view in
 * bindCardView; in DownloadAdFeedCell that reports an ad click with action 1.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class CardItemClickListener implements View.OnClickListener {

    private BaseFeedCard owner;

    CardItemClickListener(BaseFeedCard inst) {
        owner = inst;
    }

    @Override
    public final void onClick(View v) {
        // The item's read time is updated before the subclass handles the click.
        FeedCellViewHolder.updateItemTime(owner.context, owner.feedItem);
        owner.bindCardView(v);
    }

}
