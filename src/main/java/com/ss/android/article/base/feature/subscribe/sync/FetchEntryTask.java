/*
 * Refreshes one entry by id and reports it to the store. run checks network availability with the
 * store's context, calls loadEntry for the id, writes the loaded item's subscribed state to the
 * article database, then posts a message with what 5 and the item to the store's handler.
 */
package com.ss.android.article.base.feature.subscribe.sync;

import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;

final class FetchEntryTask extends JsonUtils {
   private long itemId;
   private SubscribeStore manager;

   FetchEntryTask(SubscribeStore manager, long itemId) {
      this.manager = manager;
      this.itemId = itemId;
   }

   /**
    * Without network, with a null item, or on any exception, run ends silently and posts nothing.
    */
   public final void run() {
      try {
         boolean networkAvailable = NetworkUtils.isNetworkAvailable(this.manager.context);
         if(networkAvailable) {
            EntryItem item = android.support.a.a.AppHelpers.loadEntry(this.itemId);
            if(item != null) {
               ArticleDbHelper.getInstance(this.manager.context).setSubscribed(item, item.isSubscribed());
               this.manager.handler.obtainMessage(5, item).sendToTarget();
            }
         }
      } catch (Exception e) {
      }

   }
}
