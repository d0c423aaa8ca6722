/*
 * Handles a pull-to-refresh gesture on the feed list. When no refresh source is recorded yet, it
 * stores source value 7 and logs a refresh event in the old format, the new format or both, as the
 * app's log config allows. It then always starts the fragment's pull-down refresh.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.common.event.EventLogger;

final class FeedPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private ArticleRecentFragment feedFragment;

    FeedPullRefreshListener(ArticleRecentFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A positive mRefreshFrom means another trigger already recorded a source, for example the
        // refresh button sets 6. That value is kept and no pull events are logged.
        if (feedFragment.mRefreshFrom <= 0) {
            feedFragment.mRefreshFrom = 7;
            // The old and new log formats are checked on their own, so a single pull can send both
            // events.
            if (feedFragment.mAppData.getAppLogConfig().isAppLogOld()) {
                if ("__all__".equals(feedFragment.mCategoryName)) {
                    EventLogger.onEvent(feedFragment.getActivity(), "new_tab", "refresh_pull");
                } else {
                    // For hotsoon outside the stream tab, the category name is rewritten to
                    // subv_hotsoon before logging. The rename stays on the fragment, so everything
                    // after this sees the new name.
                    if(feedFragment.mCategoryName.equals("hotsoon")){
                        if(feedFragment.getActivity() instanceof IVideoControllerContext &&
                                !((IVideoControllerContext)feedFragment.getActivity()).isStreamTab()){
                            feedFragment.mCategoryName = "subv_hotsoon";
                        }
                    }
                    EventLogger.onEvent(feedFragment.getActivity(), "category", "refresh_pull_" + feedFragment.mCategoryName);
                }
            }
            if (feedFragment.mAppData.getAppLogConfig().isAppLogNew()) {
                feedFragment.onRefreshEventNew("pull");
            }
        }
        // The refresh starts whether or not any event was logged.
        feedFragment.doPullDownToRefresh();
        if (refreshView != null && refreshView.getState() == PullToRefreshBase.State.REFRESHING) {
            feedFragment.getActivity();
        }
    }
}
