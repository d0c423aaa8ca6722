/*
 * Interface for a feed that pages: load more, check for more, reload.
 */
package com.ss.android.article.base.feature.feed;

public interface PagedFeed {
    public void loadMore();
    public boolean hasMore();
    public void reload();
}
