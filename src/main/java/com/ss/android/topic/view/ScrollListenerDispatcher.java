/*
 * The single scroll listener installed by OverScrollListView. It passes each scroll event to the
 * owner's scrollListeners in the order they were added, skipping null entries.
 */
package com.ss.android.topic.view;

import android.widget.AbsListView;

import java.util.Iterator;

final class ScrollListenerDispatcher implements AbsListView.OnScrollListener {
    private OverScrollListView owner;

    ScrollListenerDispatcher(final OverScrollListView owner) {
        this.owner = owner;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The copy-on-write iterator works on a snapshot, so a listener added during this callback
        // first hears the next event.
        Iterator iterator = this.owner.scrollListeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            AbsListView.OnScrollListener scrollListener = (AbsListView.OnScrollListener) iterator.next();
            // setOnScrollListener(null) stores a null entry, which is skipped here.
            if (scrollListener != null)
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        Iterator iterator = this.owner.scrollListeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            AbsListView.OnScrollListener scrollListener = (AbsListView.OnScrollListener) iterator.next();
            if (scrollListener != null)
                scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
