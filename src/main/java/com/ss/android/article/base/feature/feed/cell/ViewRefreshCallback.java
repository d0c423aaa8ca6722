/*
 * Applies a stats update to the cell's item when the update's group id matches. For layout type 2
 * it then refreshes the cell's digg controls, choosing them by cell type: counts are redrawn for
 * types 1, 3 and 6, and only the selected state is changed for type 4.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.ss.android.common.event.EventListener;
import com.ss.android.model.Article.StatsUpdater;

final class ViewRefreshCallback implements EventListener {
    private ArticleFeedCell holder;

    ViewRefreshCallback(ArticleFeedCell ArticleFeedCell) {
        holder = ArticleFeedCell;
    }

    @Override public final Object onCallback(Object... objects) {
        // Callers must pass at least three arguments, with a Long at index 1 and a StatsUpdater at
        // index 2, or this throws.
        long groupId = (Long) objects[1];
        StatsUpdater statsUpdater = (StatsUpdater) objects[2];
        // Updates for other groups, or arriving while no item is bound, are ignored entirely.
        if (holder.feedItem4 != null && holder.feedItem4.groupId == groupId) {
            statsUpdater.applyTo(holder.feedItem4);
            ArticleFeedCell ArticleFeedCell = holder;
            // Only layout type 2 redraws views; other layouts get the data update alone.
            if (ArticleFeedCell.layoutType == 2) {
                switch (ArticleFeedCell.cellType) {
                    case 1: {
                        // Cell type 1 redraws only when the digg bar exists and is not GONE.
                        if (ArticleFeedCell.diggBar != null && ArticleFeedCell.diggBar.getVisibility() != View.GONE) {
                            ArticleFeedCell.setDiggCounts(ArticleFeedCell.leftDiggLayout, ArticleFeedCell.rightDiggLayout);
                        }
                        break;
                    }
                    case 3:
                    {
                        // tagLineHolder itself is dereferenced, so it must exist for cell type 3;
                        // only its root is null-checked.
                        if (ArticleFeedCell.tagLineHolder.root != null && ArticleFeedCell.tagLineHolder.root.getVisibility() != View.GONE) {
                            ArticleFeedCell.setDiggCounts(ArticleFeedCell.tagLineHolder.leftDigg, ArticleFeedCell.tagLineHolder.rightDigg);
                        }
                        break;
                    }
                    case 4:
                    {
                        if (ArticleFeedCell.bottomRowContainer != null && ArticleFeedCell.bottomRowContainer.getVisibility() != View.GONE) {
                            // Cell type 4 shows no counts; it only marks the two buttons selected
                            // from userDigg and userBury.
                            ArticleFeedCell.bottomRowDiggA.setSelected(ArticleFeedCell.feedItem4.userDigg);
                            ArticleFeedCell.bottomRowDiggB.setSelected(ArticleFeedCell.feedItem4.userBury);
                        }
                        break;
                    }
                    case 6:
                    {
                        // Cell type 6 checks only that the container exists, not whether it is
                        // visible; other cell types redraw nothing.
                        if (ArticleFeedCell.diggContainer != null) {
                            ArticleFeedCell.setDiggCounts(ArticleFeedCell.diggLayoutA, ArticleFeedCell.diggLayoutB);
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
