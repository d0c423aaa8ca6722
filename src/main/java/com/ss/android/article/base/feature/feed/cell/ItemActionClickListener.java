/*
 * Handles the item-action click on an ArticleFeedCell. Items with a positive adId are marked read,
 * time-stamped and handed to the feed callback with their position. Other items store an offline
 * key from the item's category and cellKey, then refresh the like bar margin. For feedSourceType
 * 9, the digg container is also shown, the icon hidden, the comment view updated and the sibling
 * cells reset first.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

/**
 * 点击事件.
 * {@link ArticleFeedCell#itemActionListener}
 */
final class ItemActionClickListener implements View.OnClickListener {

    private ArticleFeedCell cell;

    ItemActionClickListener(ArticleFeedCell cell) {
        this.cell = cell;
    }

    @Override
    public final void onClick(View v) {
        if (cell.feedItem.adId > 0) {
            cell.appConfig.addReadArticle(cell.feedItem.article);
            FeedCellViewHolder.updateItemTime(cell.context, cell.feedItem);
            cell.categoryInfo.handleItemClick(cell.itemPosition, v);
        } else {
            if (cell.feedSourceType == 9) {
                UIUtils.setViewVisibility(cell.diggContainer, View.VISIBLE);
                cell.iconView.setVisibility(View.GONE);
                cell.updateCommentView();
                ArticleFeedCell.resetSiblingCells(cell.rootLayout);
            }
            cell.appConfig.setOfflineKey(cell.feedItem.category, cell.feedItem.cellKey);
            cell.updateLikeBarMargin();
        }
    }
}
