/*
 * Handles a tap on a feed cell. It adds one to a positive read count, updates the item's time
 * through FeedCellViewHolder, records the article as read, then forwards the tap to categoryInfo.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private ArticleFeedCell feedFragment;

    ItemClickListener(ArticleFeedCell feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public final void onClick(View v) {
        // A count of zero or less is left as is; only a positive count is incremented.
        if (feedFragment.feedItem.readCount > 0) {
            feedFragment.feedItem.readCount += 1;
        }
        FeedCellViewHolder.updateItemTime(feedFragment.context, feedFragment.feedItem);
        feedFragment.appConfig.addReadArticle(feedFragment.feedItem.article);
        feedFragment.categoryInfo.handleItemClick(feedFragment.itemPosition, v);
    }
}
