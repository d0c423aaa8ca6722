package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.ss.android.common.event.EventListener;
import com.ss.android.model.Article.StatsUpdater;

/**
 * Applies updated stats to the cell's item when a refresh event for the same group arrives, then
 * redraws the digg controls.
 */
final class ViewRefreshCallback implements EventListener {
    private FeedItemCell3 holder;

    ViewRefreshCallback(FeedItemCell3 FeedItemCell3) {
        holder = FeedItemCell3;
    }

    @Override public final Object onCallback(Object... objects) {
        // Expects the group id at index 1 and a StatsUpdater at index 2; other shapes throw
        // ClassCastException or ArrayIndexOutOfBoundsException.
        long groupId = (Long) objects[1];
        StatsUpdater statsUpdater = (StatsUpdater) objects[2];
        // Events for other groups are ignored, so each cell only reacts to its own item.
        if (holder.feedItem4 != null && holder.feedItem4.groupId == groupId) {
            statsUpdater.applyTo(holder.feedItem4);
            FeedItemCell3 FeedItemCell3 = holder;
            // Only layoutType 2 redraws; in other layouts the item is updated but the views are
            // left as they are.
            if (FeedItemCell3.layoutType == 2) {
                switch (FeedItemCell3.cellType) {
                    case 1: {
                        // 8 is View.GONE; hidden rows are not refreshed.
                        if (FeedItemCell3.diggBar != null && FeedItemCell3.diggBar.getVisibility() != View.GONE) {
                            FeedItemCell3.setDiggCounts(FeedItemCell3.leftDiggLayout, FeedItemCell3.rightDiggLayout);
                        }
                        break;
                    }
                    case 3:
                    {
                        if (FeedItemCell3.tagLineHolder.root != null && FeedItemCell3.tagLineHolder.root.getVisibility() != View.GONE) {
                            FeedItemCell3.setDiggCounts(FeedItemCell3.tagLineHolder.leftDigg, FeedItemCell3.tagLineHolder.rightDigg);
                        }
                        break;
                    }
                    case 4:
                    {
                        if (FeedItemCell3.bottomRowContainer != null && FeedItemCell3.bottomRowContainer.getVisibility() != View.GONE) {
                            // Cell type 4 shows digg and bury as selected states rather than
                            // counts.
                            FeedItemCell3.bottomRowDiggA.setSelected(FeedItemCell3.feedItem4.userDigg);
                            FeedItemCell3.bottomRowDiggB.setSelected(FeedItemCell3.feedItem4.userBury);
                        }
                        break;
                    }
                    case 6:
                    {
                        if (FeedItemCell3.diggContainer != null) {
                            FeedItemCell3.setDiggCounts(FeedItemCell3.diggLayoutA, FeedItemCell3.diggLayoutB);
                            return null;
                        }
                        break;
                    }
                }
            }
        }
        return null;
    }
}
