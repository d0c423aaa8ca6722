/*
 * Scroll listener for the message list that asks the fragment for the next page when the bottom
 * row comes into view, and dismisses any visible banner or notify tip as soon as the user starts
 * moving the list. It reads the fragment's package-visible tip views and hide runnables directly
 * rather than going through methods.
 */
package com.ss.android.article.base.feature.message;

import android.view.View;
import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
    private UpdateMessageFragment fragment;

    ListScrollListener(UpdateMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // 加载更多
        if (totalItemCount > 1 && totalItemCount == firstVisibleItem + visibleItemCount) {
            // Reached when the last row, the footer included, is on screen: for example first 5
            // plus 15 visible equals a total of 20. A list of at most one row never triggers it.
            // loadMoreIfNeeded does its own checks for loading, more data and network.
            fragment.loadMoreIfNeeded();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle (touch scroll or fling) hides both tips at once instead of
        // waiting for their delayed runnables.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (fragment.bannerTipView != null && fragment.bannerTipView.getVisibility() == View.VISIBLE) {
                fragment.hideBannerRunnable.run();
            }

            if (fragment.notifyTipView != null && fragment.notifyTipView.getVisibility() == View.VISIBLE) {
                fragment.hideNotifyRunnable.run();
            }
        }
    }
}
