/*
 * Logs which channel words are on display: it joins the names of the first displayed items with
 * commas and sends the count and the joined text as one analytics event.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.os.Bundle;

import java.util.List;

final class ChannelWordShowRunnable implements Runnable {
   private ArticleRecentFragment feedFragment;
   private List wordList;

   ChannelWordShowRunnable(ArticleRecentFragment feedFragment, List wordList) {
      this.feedFragment = feedFragment;
      this.wordList = wordList;
      return ;
   }

   @Override
   public final void run() {
      Bundle bundle = new Bundle();
      StringBuilder stringbuilder = new StringBuilder();
      int displayNumbers = feedFragment.mSearchLayout.getDisplayNumbers();
      // Needs at least displayNumbers entries in wordList, or get throws; with zero displayed
      // words the loop is skipped and an empty string is logged.
      for (int i = 0; i < displayNumbers; i++) {
         com.ss.android.article.common.module.LinkItem item = (com.ss.android.article.common.module.LinkItem)wordList.get(i);
         // Only the last name goes without a comma, so three names a, b, c become "a,b,c".
         if (i != displayNumbers - 1) {
            stringbuilder.append((new StringBuilder()).append(item.name).append(",").toString());
         } else {
            stringbuilder.append(item.name);
         }
      }

      bundle.putInt("word_num", displayNumbers);
      bundle.putString("word_value", String.valueOf(stringbuilder));
      android.support.a.a.AppHelpers.onEventV3("channel_word_show", bundle);
   }
}
