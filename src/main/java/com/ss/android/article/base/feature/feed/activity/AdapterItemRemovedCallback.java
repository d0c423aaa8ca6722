/*
 * When a list row stops being visible, this callback drops that row's animator from the adapter,
 * records whether a has-more refresh cell is present, and then deletes the dismissed item.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.View;

import com.ss.android.article.base.ui.OnVisibilityChangeListener;

final class AdapterItemRemovedCallback implements OnVisibilityChangeListener {
   private ArticleListFragment feedActivity;

   AdapterItemRemovedCallback(ArticleListFragment activity) {
      feedActivity = activity;
      return ;
   }

@Override
public final void onVisibilityChanged(View view, boolean visible) {
   if (!visible) {
      if (feedActivity.mAdapter != null)
		 feedActivity.mAdapter.viewAnimators.remove(view);
      // This flag is read before deleteDismissedItem runs, so it reflects the list as it was
      // before the removal.
      feedActivity.mRefreshFromDislike = feedActivity.containsHasMoreRefreshCell();
      feedActivity.deleteDismissedItem();
   }
   return ;
}
}
