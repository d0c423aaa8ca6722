/*
 * When the dislike reason is confirmed, this listener closes the reason popup if it is still
 * referenced, then confirms the dislike on the fragment.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.View;

final class DislikeConfirmClickListener implements View.OnClickListener {
private ArticleListFragment feedActivity;

DislikeConfirmClickListener(ArticleListFragment activity) {
    feedActivity = activity;
  return ;
}

@Override
public final void onClick(View view) {
  ReasonTipPopup dislikePopWindow = null;
  // The popup is held weakly, so both the reference and its target may be null.
  if (feedActivity.mDislikePopWindowRef != null)
	  dislikePopWindow = feedActivity.mDislikePopWindowRef.get();
  if (dislikePopWindow != null) {
      dislikePopWindow.popupWindow.dismiss();
  }
  // The dislike is confirmed only when an item is pending.
  if (feedActivity.mPendingItem != null)
	  feedActivity.onDislikeClick(true);
}
}
