/*
 * Opens the cell's sourceOpenUrl through UrlOpener when the source header is tapped. bindSource
 * attaches this listener only when that URL is non-empty. The same check runs again here at click
 * time, against the item the cell holds then.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.support.a.a.AppHelpers;
import android.view.View;

import com.ss.android.newmedia.util.UrlOpener;

/**
 * 默认打开URL URL 为空则不打开
 * {@link com.ss.android.article.base.feature.feed.cell.ArticleFeedCell#openUrlListener}
 */
final class ArticleCellOpenUrlClickListener implements View.OnClickListener {

   private ArticleFeedCell cell;

   ArticleCellOpenUrlClickListener(ArticleFeedCell cell) {
      this.cell = cell;
   }

   @Override
   public final void onClick(View view) {
      // Blank URLs are ignored, so a tap on them does nothing.
      if (!AppHelpers.isEmpty(cell.feedItem.sourceOpenUrl)) {
         UrlOpener.openUrl(cell.context, cell.feedItem.sourceOpenUrl);
      }
   }
}
