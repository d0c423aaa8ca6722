package com.ss.android.article.base.feature.feed;

/** A feed item view that marks itself stale and refreshes when it is shown again. */
public interface RefreshableItem {
    boolean needsRefresh();

    void refresh();

    /**
     * Clears the stale mark without refreshing.
     */
    void clearRefreshFlag();
}
