/*
 * Close button for the notice bar: it hides the bar using the current notify action and then
 * reports the cancel with that same action.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.View;

final class NotifyCancelClickListener implements View.OnClickListener {
private ArticleListFragment feedActivity;

NotifyCancelClickListener(ArticleListFragment activity) {
    feedActivity = activity;
  return ;
}

@Override
public final void onClick(View view) {
  if (feedActivity.mNotifyView != null) {
    // The action is read once, so the hide and the report use the same value.
    int notifyAction = feedActivity.getNotifyAction();
    feedActivity.doHideNotify(notifyAction);
    feedActivity.onClickNotifyCancel(notifyAction);
  }
}
}
