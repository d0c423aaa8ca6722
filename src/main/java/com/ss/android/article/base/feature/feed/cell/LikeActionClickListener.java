/*
 * Logs a "like" event labelled "list_click" with the item's groupId and the cell's extra data. It
 * then opens the item's entityScheme when that is not empty. feedItem4 must be non-null at click
 * time, since both of its fields are read.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.support.a.a.AppHelpers;
import android.view.View;

import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.util.UrlOpener;

/**
 * {@link com.ss.android.article.base.feature.feed.cell.ArticleFeedCell#likeListener}
 */
final class LikeActionClickListener implements View.OnClickListener {

   private ArticleFeedCell cell;

   LikeActionClickListener(ArticleFeedCell cell) {
      this.cell = cell;
   }

   @Override
   public final void onClick(View view) {
      EventLogger.onEventWithExtra(cell.context,
              "like", "list_click",
              cell.feedItem4.groupId, 0, cell.buildLikeEventExtra());
      String url = cell.feedItem4.entityScheme;
      if (!AppHelpers.isEmpty(url)) {
         UrlOpener.openUrl(cell.context, url);
      }
   }
}
