/*
 * Callback that asks the dialog to close whenever the root layout reports a dislike.
 */
package com.ss.android.article.base.feature.feed.activity;

final class DislikeDismissCallback implements DislikeRelativeLayout.Callback {
   private FeedDislikeDialog feedDialog;

   DislikeDismissCallback(FeedDislikeDialog dialog) {
      feedDialog = dialog;
      return ;
   }

@Override
public final void onDislike() {
   feedDialog.dismissIfIdle();
}
}
