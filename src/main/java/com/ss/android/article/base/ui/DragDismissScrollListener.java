/*
 * Scroll listener that sets the list's dragging flag once scrolling stops with the list at its
 * very top; onScroll does nothing.
 */
package com.ss.android.article.base.ui;

import android.widget.AbsListView;

final class DragDismissScrollListener implements AbsListView.OnScrollListener {
    private DragDismissListView listView;

    DragDismissScrollListener(DragDismissListView listView) {
        this.listView = listView;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean atTop = false;
        // Only an idle state with dragging still false is checked; the flag is only ever set here,
        // never cleared.
        if (!listView.dragging && scrollState == SCROLL_STATE_IDLE) {
            DragDismissListView listView = this.listView;
            // getChildAt(0) is null for an empty list, which is at the top as well.
            atTop = listView.getFirstVisiblePosition() == 0 && (listView.getChildAt(0) == null || listView.getChildAt(0).getTop() == 0);
        }

        // A list resting anywhere below the top, including a first row scrolled partly out, leaves
        // the flag false.
        if (atTop) {
            listView.dragging = true;
        }
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
