package com.ss.android.article.base.feature.detail2.video;

import android.view.View;
import android.widget.AbsListView;

import com.ss.android.article.base.feature.detail2.video.ad.VideoDetailViews;

/**
 * Scroll of the video detail list: tracks the top state for auto play, and sends the show events
 * of the cards and comments that come into view.
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
    private VideoDetailFragment fragment;

    ListScrollListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        VideoDetailViews views = fragment.mViews;
        if (views == null) {
            return;
        }
        // An empty list stays at 0.
        int scrollY = 0;
        if (firstVisibleItem > 0) {
            // Once the first row has scrolled off, the exact offset is unknown; MAX_VALUE marks
            // "well past the top".
            scrollY = Integer.MAX_VALUE;
        } else if (view.getChildCount() > 0) {
            View first = view.getChildAt(0);
            // The first row's top goes negative as it scrolls up, so a top of -120 gives a scrollY
            // of 120.
            scrollY = -first.getTop();
        }
        fragment.onListScroll(scrollY);
        fragment.checkCommentVisibility(views);
        fragment.logVisibleCards(views);
    }
}
