/*
 * Runnable that puts the fragment's pull-to-refresh list into its refreshing state, skipping this
 * when the fragment is detached or the list is absent.
 */
package com.ss.android.article.base.feature.subscribe.activity;

final class RefreshRunnable implements Runnable {
    private SubscriptionFeedFragment fragment;

    RefreshRunnable(SubscriptionFeedFragment fragmentRef) {
        fragment = fragmentRef;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() != null && fragment.pullToRefreshListView != null) {
            fragment.pullToRefreshListView.setRefreshing(true);
        }
    }
}
