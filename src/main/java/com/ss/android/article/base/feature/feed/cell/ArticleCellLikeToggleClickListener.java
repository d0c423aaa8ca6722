/*
 * Toggles the like state kept in the cell article's entityFollowed field, then updates the like
 * button's selection and label and logs list_like or list_unlike with the cell's like extras.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;

/**
 * 喜欢/取消喜欢.
 * {@link com.ss.android.article.base.feature.feed.cell.ArticleFeedCell#likeToggleListener}
 */
final class ArticleCellLikeToggleClickListener implements View.OnClickListener {

   private ArticleFeedCell cell;

   ArticleCellLikeToggleClickListener(ArticleFeedCell cell) {
      this.cell = cell;
   }

   @Override
   public final void onClick(View view) {
      // Toggles between 0 and 1; any other stored value turns into 0.
      cell.feedItem4.entityFollowed = cell.feedItem4.entityFollowed == 0 ? 1 : 0;
      // Any positive value counts as liked, so after the toggle 1 selects the button and 0 clears
      // it.
      boolean isFollowed = cell.feedItem4.entityFollowed > 0;
      cell.bottomBarText.setSelected(isFollowed);
      // The label and the logged event both follow the new state, not the old one.
      cell.bottomBarText.setText(isFollowed ? R.string.ru : R.string.rt);
      // buildLikeEventExtra reads the cell's current article, so the extra and the event describe
      // the same item that was just toggled.
      EventLogger.onEventWithExtra(cell.context,
              "like", isFollowed ? "list_like" : "list_unlike",
              cell.feedItem4.groupId, 0, cell.buildLikeEventExtra());
   }
}
