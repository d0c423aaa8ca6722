/*
 * Pull-to-refresh callback that logs a "pull_refresh" click for the fragment's message category
 * and then asks the fragment to reload from the top.
 */
package com.ss.android.article.base.feature.message;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private UpdateMessageFragment fragment;

    PullRefreshListener(UpdateMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        fragment.reportClick("pull_refresh");
        fragment.refreshData();
    }
}
