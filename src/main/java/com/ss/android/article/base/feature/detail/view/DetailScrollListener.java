/*
 * Relays scroll events to the DetailScrollView it was built with: offset changes go to
 * handleScrollChanged and list scrolls to handleListScrolled.
 */
package com.ss.android.article.base.feature.detail.view;

import android.view.View;

final class DetailScrollListener implements ScrollListener {
    private DetailScrollView scrollView;

    DetailScrollListener(DetailScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onScrollChanged(int scrollY) {
        // Offsets reported while the scroll view's ignoreScrollChange flag is set are dropped.
        if(!scrollView.ignoreScrollChange) {
            scrollView.handleScrollChanged(scrollY);
        }
    }

    @Override
    public final void onListScrolled(View listView, int prevFirstVisibleItem, boolean up, int prevVisibleItemCount, int visibleItemCount) {
        // The cast throws ClassCastException for any view that is not a MyListViewV9.
        MyListViewV9 list = (MyListViewV9) listView;
        scrollView.handleListScrolled(list, prevFirstVisibleItem, up, prevVisibleItemCount, visibleItemCount);
    }
}
