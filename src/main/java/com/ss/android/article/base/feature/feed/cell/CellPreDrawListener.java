/*
 * One-shot pre-draw hook that FeedItemCell2 registers in MODE_ONE. Once the source text is laid
 * out, it checks whether the text wrapped past two lines. If so, it swaps the bottom info row for
 * the top infoLayout, fills that layout with time, label and title info, and adjusts the margins.
 * Otherwise it lets the frame draw unchanged.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;

/**
 * {@link FeedItemCell2#preDrawListener2}
 */
final class CellPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

   private FeedItemCell2 cell;

   CellPreDrawListener(FeedItemCell2 cell) {
      this.cell = cell;
   }

   @Override
   public final boolean onPreDraw() {
      // Unregisters itself first so it runs only once per bind; the cell removes and re-adds it
      // each time MODE_ONE is bound.
      cell.sourceText.getViewTreeObserver().removeOnPreDrawListener(this);
      if (cell.sourceText.getLineCount() > 2) {
         cell.bottomInfoLayout.setVisibility(View.GONE);
         cell.bottomInfoLayout.reset();
         cell.infoLayout.setVisibility(View.VISIBLE);
         cell.infoLayout.setDislikeOnClickListener(cell.dislikeListener);
         cell.infoLayout.setMoreActionClickListener(cell.moreActionListener);
         InfoLayout.CardInfo cardInfo = InfoLayout.CardInfo.obtain();
         cell.applyDisplayModeFlag(cardInfo);
         cell.fillTimeInfo(cardInfo);
         cell.fillLabelInfo(cardInfo);
         cell.fillTitleInfo(cardInfo);
         cell.infoLayout.setInfo(cardInfo);


         ((ViewGroup.MarginLayoutParams) cell.bottomContainer.getLayoutParams()).bottomMargin = 0;

         ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cell.infoLayout
                 .getLayoutParams();
         if (cell.appConfig.getSpacingConfig().isFeedCellSpacingChange()) {
            if (cell.appConfig.getSpacingConfig().isMaxCellSpacingChange()) {
               layoutParams.topMargin = (int) UIUtils.dip2Px(cell.context, 5);
            } else {
               layoutParams.topMargin = (int) UIUtils.dip2Px(cell.context, 6);
            }
         } else {
            layoutParams.topMargin = (int) UIUtils.dip2Px(cell.context, 8);
         }
         // Returning false cancels this draw so the next frame uses the swapped layout.
         return false;
      }
      return true;
   }
}
