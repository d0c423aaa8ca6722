/*
 * Pull-to-refresh listener for the subscription feed that asks the fragment to refresh; when
 * onPullRefresh returns false, it calls d() on the fragment's list view.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private SubscriptionFeedFragment fragment;

    PullRefreshListener(SubscriptionFeedFragment fragmentRef) {
        fragment = fragmentRef;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!fragment.onPullRefresh()) {
            fragment.pullToRefreshListView.d();
        }
    }
}
