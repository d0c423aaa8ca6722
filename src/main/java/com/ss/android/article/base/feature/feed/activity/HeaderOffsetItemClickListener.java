package com.ss.android.article.base.feature.feed.activity;

import android.view.View;
import android.widget.AdapterView;

final class HeaderOffsetItemClickListener implements AdapterView.OnItemClickListener {
   private ArticleListFragment feedActivity;

   HeaderOffsetItemClickListener(ArticleListFragment activity) {
      feedActivity = activity;
      return ;
   }

@Override
public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  // Turns a list position into a data position by removing the header rows; header clicks are
  // ignored. For example, with 2 headers, position 3 becomes 1.
  int headerViewsCount = feedActivity.mListView.getHeaderViewsCount();
  if (headerViewsCount > 0) {
      position -= headerViewsCount;
  }
  if (position < 0) {
      return;
  }
  feedActivity.handleItemClick(position,view);
}
}
