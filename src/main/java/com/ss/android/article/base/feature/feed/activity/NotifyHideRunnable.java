/*
 * Scheduled task that hides the notice bar using whatever notify action is current when it runs.
 */
package com.ss.android.article.base.feature.feed.activity;

final class NotifyHideRunnable implements Runnable {
   private ArticleListFragment feedActivity;

   NotifyHideRunnable(ArticleListFragment activity) {
      feedActivity = activity;
      return ;
   }

@Override
public final void run() {
   // The action is read at run time, not when the task is created.
   int notifyAction = feedActivity.getNotifyAction();
   feedActivity.doHideNotify(notifyAction);
}
}
