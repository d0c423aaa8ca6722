package com.ss.android.article.base.feature.feed.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Click listener that closes the fragment's dislike popup if the weak reference still holds one;
 * it does nothing else.
 */
final class DislikePopupDismissListener implements View.OnClickListener {
private ArticleListFragment feedActivity;

DislikePopupDismissListener(ArticleListFragment activity) {
    feedActivity = activity;
 return ;
}

@Override
public final void onClick(View view) {
  PopupWindow dislikePopup = null;

  // Both the reference and the popup it points to may be null, and each case ends with nothing
  // closed.
  if (this.feedActivity.mDislikePopRef != null) {
	   dislikePopup = this.feedActivity.mDislikePopRef.get();
  }

  if (dislikePopup != null)
	dislikePopup.dismiss();
}
}
