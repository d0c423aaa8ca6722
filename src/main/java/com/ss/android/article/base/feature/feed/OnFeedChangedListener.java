package com.ss.android.article.base.feature.feed;

/**
 * Called when the feed's data changes.
 */
public interface OnFeedChangedListener extends RecyclableItem {
    public void onDataChanged();

    /** A recycled feed view lets go of its item's data. */
    default void onRecycled() {
        onDataChanged();
    }
}
