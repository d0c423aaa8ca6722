/*
 * Mutable record of one feed entry, keyed by the group id given to the constructor. Position
 * starts at -1, type at 1, and visible and lastReadEnabled start true.
 */
package com.ss.android.article.base.feature.feed.preload;

public final class FeedItemInfo {
    public boolean hasImage;
    public String imageUrl;
    public boolean isTop;
    public String title;
    public int count = 0;
    public String extra;
    public String groupId;
    public int position = -1;
    public String source;
    public long time;
    public int type = 1;
    public boolean visible = true;
    /** Whether this category remembers where the reader stopped (the last-read mark). */
    public boolean lastReadEnabled = true;

    public FeedItemInfo(String groupId) {
        this.groupId = groupId;
    }
}
