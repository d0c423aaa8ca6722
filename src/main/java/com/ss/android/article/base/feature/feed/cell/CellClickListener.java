/*
 * Routes clicks from an ArticleFeedCell's child views back to the cell, picking the action by view
 * id. Digg buttons call handleDiggClick with the pair of layouts they belong to, and comment-entry
 * views mark the item read and hand the click to the feed callback. Menu buttons open share or
 * more-action dialogs through the cell's action registry. The listener only keeps the cell
 * reference and reads its fields at click time, so it always acts on whatever item the cell is
 * bound to then.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.essay.criticism.R;

/**
 * 点击回调
 *
 * @see ArticleFeedCell#clickListener
 */
final class CellClickListener implements View.OnClickListener {

    private ArticleFeedCell cell;

    CellClickListener(ArticleFeedCell cell) {
        this.cell = cell;
    }

    @Override
    public final void onClick(View v) {
        // A null view is ignored, and so is any id that matches none of the branches below.
        if (v == null)
            return;
        final int viewId = v.getId();
        if (viewId == R.id.a76 ||
                viewId == R.id.a79) {
            // Both ids share one layout pair, and only the first id passes true.
            cell.handleDiggClick(viewId == R.id.a76, cell.diggLayoutB, cell.diggLayoutA);

        } else if (viewId == R.id.l7) {
            cell.handleDiggClick(false, cell.rightDiggLayout, cell.leftDiggLayout);

        } else if (viewId == R.id.a6w) {
            cell.handleDiggClick(false, cell.tagLineHolder.rightDigg, cell.tagLineHolder.leftDigg);

        } else if (viewId == R.id.o) {
            cell.handleDiggClick(true, cell.rightDiggLayout, cell.leftDiggLayout);

        } else if (viewId == R.id.a6v) {
            cell.handleDiggClick(true, cell.tagLineHolder.rightDigg, cell.tagLineHolder.leftDigg);

        } else if (viewId == R.id.hl) {
            cell.handleDiggClick(true, cell.bottomRowDiggB, cell.bottomRowDiggA);

        } else if (viewId == R.id.hm) {
            cell.handleDiggClick(false, cell.bottomRowDiggB, cell.bottomRowDiggA);

        } else if (viewId == R.id.m7 || viewId == R.id.a01 ||
                viewId == R.id.a6x || viewId == R.id.a6t ||
                viewId == R.id.hn || viewId == R.id.a7_) {
            // The time stamp and the read mark are recorded before the click is passed on. When
            // feedItem4 exists and has zero comments, the four-argument overload is used with an
            // extra true flag.
            FeedCellViewHolder.updateItemTime(cell.context, cell.feedItem);
            cell.appConfig.addReadArticle(cell.feedItem.article);
            if (cell.feedItem4 != null && cell.feedItem4.commentCount == 0) {
                cell.categoryInfo.handleItemClick(cell.itemPosition, v, true, true);
            } else {
                cell.categoryInfo.handleItemClick(cell.itemPosition, v, true);
            }
            cell.reportEvent("video_list_enter_comment");

        } else if (viewId == R.id.zx) {
            // Each menu branch does nothing unless the registry, feedItem and its article are all
            // present; the item's adId is passed as the id.
            if (cell.actionRegistry != null && cell.feedItem != null && cell.feedItem.article != null) {
                long itemId = cell.feedItem != null ? cell.feedItem.adId : 0;
                cell.actionRegistry.showShareMenu(cell.feedItem4, itemId, false);
            }

        } else if (viewId == R.id.ho && cell.cellType == 4 || viewId == R.id
                .a7a) {
            if (cell.actionRegistry != null && cell.feedItem != null && cell.feedItem.article != null) {
                long itemId = cell.feedItem != null ? cell.feedItem.adId : 0;
                cell.actionRegistry.showVideoMoreNoPgcMenu(cell.feedItem4, itemId);
            }

        } else if (viewId == R.id.a6z || viewId == R.id.m8) {
            if (cell.actionRegistry != null && cell.feedItem != null && cell.feedItem.article != null) {
                long itemId = cell.feedItem != null ? cell.feedItem.adId : 0;
                cell.actionRegistry.showVideoMoreMenu(cell.feedItem4, itemId);
            }

        } else if (viewId == R.id.oh) {
            cell.deleteFavor();

        } else if (viewId == R.id.ho && cell.cellType == 5) {
            if (cell.actionRegistry != null && cell.feedItem != null && cell.feedItem.article != null) {
                long itemId = cell.feedItem != null ? cell.feedItem.adId : 0;
                cell.actionRegistry.showDialog(cell.feedItem4, itemId, false,
                        BaseActionDialog.DisplayMode.VIDEO_MORE_WITH_DIGG, true,
                        ArticleShareHelper.videoListShareButton);
            }
        }
    }

}
