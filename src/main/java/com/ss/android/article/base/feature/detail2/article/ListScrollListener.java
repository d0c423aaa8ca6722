/*
 * Drives the detail page's comment list from its scroll callbacks. A state change marks that
 * scrolling has begun and notifies the scroll tracker while the list is not idle. Each scroll pass
 * refreshes the header, footer, tracker, video and progress, reports the visible range, and tracks
 * whether the list has passed its headers. It also resets the list-at-top flag when the first row
 * comes back near the top, and asks for the next page once the end is reached.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;
import com.ss.android.common.util.NetworkUtils;

import im.quar.autolayout.utils.AutoUtils;

final class ListScrollListener implements AbsListView.OnScrollListener {
    private NewArticleDetailFragment fragment;

    ListScrollListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        DetailViewState viewState = this.fragment.viewState;
        if (viewState != null) {
            // This listener only ever sets scrollStarted to true; it never resets it.
            if (!viewState.infoModel.scrollStarted) {
                viewState.infoModel.scrollStarted = true;
            }
            // Scroll state 0 is AbsListView's idle state, so the tracker is notified only during
            // touch or fling scrolling.
            if (!(scrollState == 0 || this.fragment.scrollTracker == null)) {
                this.fragment.scrollTracker.notifyScrolled();
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        DetailViewState viewState = this.fragment.viewState;
        if (viewState != null) {
            this.fragment.updateHeader(viewState);
            this.fragment.updateFooter(viewState);
            this.fragment.updateScrollTracker(viewState);
            this.fragment.updateVideoState(viewState);
            this.fragment.updateProgress(viewState);
            if (viewState.viewBinder != null) {
                viewState.viewBinder.reportVisibleRange(this.fragment.visibleRange);
            }
            // lastItem is one past the last visible position: a first item of 3 with 5 visible
            // gives 8.
            int lastItem = firstVisibleItem + visibleItemCount;
            // The list counts as past the header when a non-header row is visible and the outer
            // scroll view has moved. With 2 header views, lastItem 3 qualifies and lastItem 2 does
            // not.
            boolean z = lastItem > ((ListView) view).getHeaderViewsCount() && viewState.scrollView.getScrollY() > 0;
            this.fragment.scrolledPastHeader = z;
            // adapterNotified makes this a one-time step: the adapter is notified only on the
            // first pass that scrolls past the header.
            if (!this.fragment.adapterNotified && this.fragment.scrolledPastHeader) {
                viewState.infoModel.notifyDataSetChanged();
                this.fragment.adapterNotified = true;
            }
            // Once ScrollViewListener has set titleChecked, seeing item 0 with its top below the
            // scroll view's top minus 44 scaled units clears the flag and marks the list as at the
            // top.
            if (this.fragment.titleChecked && firstVisibleItem == 0) {
                if (view.getChildCount() > 0) {
                    View child = view.getChildAt(0);
                    int[] childLocation = new int[2];
                    int[] scrollViewLocation = new int[2];
                    child.getLocationInWindow(childLocation);
                    viewState.scrollView.getLocationInWindow(scrollViewLocation);
                    if (childLocation[1] > scrollViewLocation[1] - AutoUtils.scaleValue(44)) {
                        this.fragment.titleChecked = false;
                        this.fragment.viewState.scrollView.setListAtTop(true);
                    }
                }
            }
            // Reaching or passing totalItemCount means the last row is on screen.
            if (lastItem >= totalItemCount) {
                // a list holding only headers and footers has nothing to page
                if (view instanceof ListView) {
                    ListView listView = (ListView) view;
                    if (totalItemCount <= listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
                        return;
                    }
                }
                if (NetworkUtils.isNetworkAvailable(this.fragment.context)) {
                    NewArticleDetailFragment newArticleDetailFragment = this.fragment;
                    // A page is requested only when a presenter exists, the fragment is not
                    // already loading, list 0 is not loading and list 0 still reports more items.
                    boolean canLoadMore = !(viewState == null || viewState.presenter == null
                            || newArticleDetailFragment.isLoadingInProgress()
                            || viewState.presenter.loading[0] || !viewState.presenter.lists[0].hasMore);
                    if (canLoadMore) {
                        this.fragment.loadNextPage();
                    }
                }
            }
        }
    }
}
