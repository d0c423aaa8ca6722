package com.ss.android.article.base.feature.feed.activity;

/**
 * Event listener that sends the "show_dislike_with_reason" UGC event when the fragment has a
 * current cell.
 */
final class DislikeShowCallback implements com.ss.android.common.event.EventListener {
   private ArticleListFragment feedActivity;

   DislikeShowCallback(ArticleListFragment activity) {
      feedActivity = activity;
      return ;
   }

   @Override
   public final Object onCallback(Object... args){
      if (feedActivity.mCurrentCellRef != null) {
         // Creates the helper if needed, so mUgcEventHelper is non-null on the next line.
         feedActivity.ensureUgcEventHelper();
         feedActivity.mUgcEventHelper.sendEvent("show_dislike_with_reason");
    }
    // The result is always null.
    return null;
}
}
