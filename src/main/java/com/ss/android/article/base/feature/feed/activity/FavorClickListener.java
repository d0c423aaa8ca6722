package com.ss.android.article.base.feature.feed.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Favorite click: closes the dislike popup if one is still referenced, then calls the fragment's
 * favorite action whether or not a popup was found.
 */
final class FavorClickListener implements View.OnClickListener {
   private ArticleListFragment feedActivity;

   FavorClickListener(ArticleListFragment activity) {
        feedActivity = activity;
      return ;
   }

@Override
public final void onClick(View view) {
   PopupWindow dislikePopup = null;
   if (feedActivity.mDislikePopRef != null)
	   dislikePopup = feedActivity.mDislikePopRef.get();
   if (dislikePopup != null)
	   dislikePopup.dismiss();
   // Runs even when no popup was open.
   feedActivity.onFavorClick();
}
}
