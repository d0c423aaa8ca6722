/*
 * Asks CommentActivity for more comments whenever scrolling shows the last or second-to-last list
 * row.
 */
package com.ss.android.sdk.activity;

import android.widget.AbsListView;

/** Loads more comments when the list is scrolled near its end. */
final class CommentScrollListener implements AbsListView.OnScrollListener {
    private final CommentActivity activity;

    CommentScrollListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 20 rows, first visible 12 and 7 visible: 12 + 7 = 19 ≥ 19, so it
        // loads. An empty list never triggers, and every scroll callback that meets the test calls
        // again.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            activity.loadMoreComments();
        }
    }
}
