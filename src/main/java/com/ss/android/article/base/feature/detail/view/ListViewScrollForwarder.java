/*
 * Scroll listener installed on a MyListViewV9. It passes each scroll event to the list's own
 * scrollListener when one is set. On every scroll position change it also asks the list's redraw
 * throttle to wake the scroll bars.
 */
package com.ss.android.article.base.feature.detail.view;

import android.widget.AbsListView;

final class ListViewScrollForwarder implements AbsListView.OnScrollListener {
    private MyListViewV9 listView;

    ListViewScrollForwarder(MyListViewV9 listView) {
        this.listView = listView;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	MyListViewV9 listView = this.listView;
        if(listView.scrollListener != null) {
        	listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if(listView.redrawThrottle != null) {
        	listView.redrawThrottle.awakenScrollBarsThrottled();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    	if(listView.scrollListener != null) {
    		listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
