package com.ss.android.article.base.feature.feed.activity;

import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Sees every touch of the feed list before the pull handling: a finger lifted ends a pull, which
 * reports the refresh ad's show percent. The gesture is always passed on.
 */
final class PullTouchHook implements PullToRefreshBase.e {
    private ArticleRecentFragment feedFragment;

    PullTouchHook(ArticleRecentFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public final boolean a(MotionEvent ev) {
        int action = ev.getActionMasked();
        // CANCEL counts too, so a gesture the system takes away also ends the pull and reports.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            feedFragment.handleRefreshAdTouchEvent();
        }
        // Answering false leaves the event to the pull handling and the list.
        return false;
    }
}
