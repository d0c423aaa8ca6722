package com.ss.android.article.base.feature.feed.activity;

/**
 * Over-scrolls of the feed list past its ends move the visible cells like a scroll does, so the
 * adapter is told to re-check what is on screen.
 */
final class ListOverScrollListener implements com.handmark.pulltorefresh.library.c {
    private ArticleRecentFragment feedFragment;

    ListOverScrollListener(ArticleRecentFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public final void a(int deltaY, int scrollY) {
        // The deltas are not read: every over-scroll triggers the same re-check as a scroll.
        feedFragment.notifyAdapterListScroll();
    }
}
