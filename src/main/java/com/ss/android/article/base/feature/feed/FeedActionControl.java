/*
 * Interface for an action popup that PopupPositioner resets, measures, places and shows.
 */
package com.ss.android.article.base.feature.feed;

public interface FeedActionControl {
    void reset();
    void setYOffset(int yOffset);
    int getHeight();
    void setAbove(boolean above);
    boolean isWide();
    int getWideHeight();
    void show();
}
