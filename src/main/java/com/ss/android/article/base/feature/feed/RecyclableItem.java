package com.ss.android.article.base.feature.feed;

/** A feed item view told when the list moves it to the recycler. */
public interface RecyclableItem {
    /**
     * The view may next be bound to another item.
     */
    void onRecycled();
}
