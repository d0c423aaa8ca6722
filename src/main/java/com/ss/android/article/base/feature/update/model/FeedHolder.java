/*
 * Wraps a feed item for list display, keying dedup on the item's id and copying reason, cursor and
 * cell type from its state once at construction, so later changes to that state are not seen here.
 */
package com.ss.android.article.base.feature.update.model;

import com.ss.android.newmedia.model.DedupItem;

public final class FeedHolder<T extends FeedItem> implements DedupItem {
    private final String itemKey;
    public final T item;
    public String reason;
    public long cursor;
    public int cellType = 1;

    public FeedHolder(T feedItem) {
        itemKey = feedItem.id > 0 ? String.valueOf(feedItem.id) : "";
        item = feedItem;
        reason = feedItem.state.reason;
        cursor = feedItem.state.cursor;
        cellType = feedItem.state.cellType;
    }

    @Override
    public final String getItemKey() {
        return itemKey;
    }

    @Override
    public final boolean skipDedup() {
        return false;
    }
}
