/*
 * One row of a feed list, fixed to a view type when constructed, with public slots for an article,
 * an ad item and a card, plus expanded and shown flags.
 */
package com.ss.android.article.base.feature.model;

import com.ss.android.ad.action.AdItem;

public final class FeedCell {
   public ArticleInfo2 article;
   public int viewType;
   public boolean expanded = false;
   /** Whether this row's show was already logged. */
   public boolean shown;
   public String sourceName;
   public String title;
   public AdItem adInfo;
   public Article card;

   public FeedCell(int viewType) {
      this.viewType = viewType;
   }
}
