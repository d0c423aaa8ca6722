/*
 * Asks the UpdateDetailFragment for more comments when the list is scrolled to its end, but only
 * if the network is available and the fragment's hasComments flag is set.
 */
package com.ss.android.article.base.feature.update.activity;

import android.widget.AbsListView;
import android.widget.ListView;

import com.ss.android.common.util.NetworkUtils;

final class LoadMoreScrollListener implements android.widget.AbsListView.OnScrollListener {
    private UpdateDetailFragment detail;

    LoadMoreScrollListener(UpdateDetailFragment updatedetailfragment) {
        this.detail = updatedetailfragment;
    }

    public final void onScroll(
            AbsListView abslistview,
            int i,
            int j,
            int k) {
        // i is the first visible position, j the visible count and k the total count. For example,
        // 10 + 5 >= 15 means the last row is on screen.
        if (i + j >= k) {
            if (abslistview instanceof ListView) {
                ListView listview = (ListView)abslistview;
                int l = listview.getHeaderViewsCount();
                int i1 = listview.getFooterViewsCount();
                // A list holding only header and footer views has no comment rows yet, so no load
                // is requested.
                if (k <= l + i1) {
                    return;
                }
            }
            if (NetworkUtils.isNetworkAvailable(abslistview.getContext()) && detail.hasComments)
                detail.loadMoreComments(false);
        }
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}
