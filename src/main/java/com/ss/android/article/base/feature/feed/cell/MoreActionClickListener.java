/*
 * Forwards a tap on the more-actions control to categoryInfo, with the cell's list position and
 * the tapped view.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class MoreActionClickListener implements View.OnClickListener {

    private ArticleFeedCell feedFragment;

    MoreActionClickListener(ArticleFeedCell feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public final void onClick(View v) {
        feedFragment.categoryInfo.handleMoreActionClick(feedFragment.itemPosition, v);
    }
}
