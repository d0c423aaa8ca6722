/*
 * Event bus listener that sends a UGC event for a cell, but only for events addressed to this
 * fragment. The arguments are the target callback, the cell and the event label; a matching event
 * is consumed and sent through the fragment's UGC helper.
 */
package com.ss.android.article.base.feature.feed.activity;

import com.bytedance.common.utility.LogUtil;

final class UgcEventCallback implements com.ss.android.common.event.EventListener {
   private ArticleListFragment feedActivity;

   UgcEventCallback(ArticleListFragment activity) {
      feedActivity = activity;
      return ;
   }

   @Override
   public final Object onCallback(Object... args)
   {
     com.ss.android.article.base.feature.feedlist.FeedActionCallback ref = (com.ss.android.article.base.feature.feedlist.FeedActionCallback)args[0];
     com.ss.android.article.base.feature.model.CellRef currentCellRef = (com.ss.android.article.base.feature.model.CellRef)args[1];
     // Matched by identity, so events meant for other fragments pass through untouched.
     if (ref == feedActivity) {
        // Stops the event bus from passing this event to any other listener.
        com.ss.android.common.event.EventBus.abortDispatch();
        if (currentCellRef == null){
           // A matching event with no cell is consumed but only logs a debug assertion.
           LogUtil.assertDebug("ref not valid!");
        } else {
           String label = (String)args[2];
           // Creates the helper if needed; the helper is then pointed at this cell, so the label
           // is logged against it.
           feedActivity.ensureUgcEventHelper();
           feedActivity.mUgcEventHelper.cellRef =currentCellRef;
           feedActivity.mUgcEventHelper.sendEvent(label);
        }
     }
    return null;
   }
}
