package com.ss.android.article.base.feature.feed.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Follows the pull-to-refresh states of the feed list: when a pull ends (back to RESET) the show
 * percent of the refresh ad pulled into view is reported.
 */
final class PullStateListener implements PullToRefreshBase.g {
    private ArticleRecentFragment feedFragment;

    PullStateListener(ArticleRecentFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public final void a(PullToRefreshBase.State state) {
        // Only the return to RESET reports; the other pull states report nothing.
        if (state == PullToRefreshBase.State.RESET) {
            feedFragment.handleRefreshAdTouchEvent();
        }
    }
}
