/*
 * Forwards a click on a FeedItemCell2 info layout's more-action button to the feed callback,
 * together with the cell's current item position.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

/**
 * {@link FeedItemCell2#moreActionListener}
 */
final class FeedCellCallback implements View.OnClickListener {

   private FeedItemCell2 cell;

   FeedCellCallback(FeedItemCell2 cell) {
      this.cell = cell;
   }

   @Override
   public final void onClick(View view) {
      cell.categoryInfo.handleMoreActionClick(cell.itemPosition, view);
   }
}
