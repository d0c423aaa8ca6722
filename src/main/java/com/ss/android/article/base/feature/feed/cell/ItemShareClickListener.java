/*
 * On click, stores the read time for the owner's cellRef and marks its article as read in
 * appSettings. Only then does it forward the click to feedConfig as an item click at position2.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class ItemShareClickListener implements View.OnClickListener {
    private VideoFeedCell owner;
    ItemShareClickListener(VideoFeedCell owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        FeedCellBase.saveReadTime(owner.context, owner.cellRef);
        owner.appSettings.addReadArticle(owner.cellRef.article);
        owner.feedConfig.handleItemClick(owner.position2, view);
    }
}
