package com.ss.android.article.base.feature.feed;

/**
 * Called when the feed's data changes.
 */
public interface OnFeedChangedListener {
    public void onDataChanged();
}
