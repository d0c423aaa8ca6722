/*
 * Forwards a tap on a feed cell's pop icon to its categoryInfo pop-icon handler with the clicked
 * view.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

/**
 * {@link FeedItemCell2#dislikeListener}
 */
final class SimpleAdPopIconClickListener implements View.OnClickListener {

   /**
    * Held by reference, so categoryInfo and itemPosition are read fresh on every click rather than
    * captured here.
    */
   private FeedItemCell2 cell;

   SimpleAdPopIconClickListener(FeedItemCell2 cell) {
      this.cell = cell;
   }

   @Override
   public final void onClick(View view) {
      // Sends the fixed source code 9 to the dislike handler with the clicked position.
      cell.categoryInfo.handlePopIconClick(cell.itemPosition, view, 9);
   }
}
