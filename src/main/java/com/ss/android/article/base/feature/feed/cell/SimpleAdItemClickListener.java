/*
 * Forwards a tap on a feed cell to its categoryInfo item-click handler together with the clicked
 * view, reading the cell's fields through the held reference on each click.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

/**
 * {@link FeedItemCell2#clickListener}
 */
final class SimpleAdItemClickListener implements View.OnClickListener {

   private FeedItemCell2 cell;

   SimpleAdItemClickListener(FeedItemCell2 cell) {
      this.cell = cell;
   }

   @Override
   public final void onClick(View view) {
      // Passes only the position bound at click time.
      cell.categoryInfo.handleItemClick(cell.itemPosition, view);
   }
}
