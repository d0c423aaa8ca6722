/*
 * Handles a tap on the refresh control. It starts a list refresh, records source value 6, scrolls
 * to the first row, stamps the refresh start time and turns on the pull-to-refresh indicator.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.View;

final class FeedRefreshClickListener implements View.OnClickListener {

    private ArticleRecentFragment feedFragment;

    FeedRefreshClickListener(ArticleRecentFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public final void onClick(View v) {
        feedFragment.refreshList(-1, true);
        feedFragment.mRefreshFrom = 6;
        feedFragment.mListView.setSelection(0);
        // Without a data provider only the start-time stamp is skipped.
        if (feedFragment.mFeedDataProvider != null) {
            feedFragment.mFeedDataProvider.refreshStartTime = System.currentTimeMillis();
        }
        feedFragment.mPullRefreshList.setRefreshing(true);
    }
}
