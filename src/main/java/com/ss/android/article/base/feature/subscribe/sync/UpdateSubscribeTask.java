/*
 * Applies a subscribed value to one entry and reports the result to the store. run first looks the
 * id up in the article database; if it is found, the requested value is set and written back. If
 * it is not found, and only when the network is available, run calls loadEntry instead and stores
 * that item's own flag. In both branches the item is posted to the store's handler as what 5, and
 * any exception ends run with nothing posted.
 */
package com.ss.android.article.base.feature.subscribe.sync;

import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;

final class UpdateSubscribeTask extends JsonUtils {
   private long itemId;
   private SubscribeStore manager;
   private boolean subscribed;

   UpdateSubscribeTask(SubscribeStore manager, long itemId, boolean subscribed) {
      this.manager = manager;
      this.itemId = itemId;
      this.subscribed = subscribed;
   }

   public final void run() {
      try {
         ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(this.manager.context);
         EntryItem item = dbHelper.queryEntryItem(this.itemId);
         if(item != null) {
            item.setSubscribed(this.subscribed);
            // setSubscribed has just moved the tag to the current generation, so isSubscribed
            // returns exactly the requested value here.
            dbHelper.setSubscribed(item, item.isSubscribed());
            this.manager.handler.obtainMessage(5, item).sendToTarget();
         } else {
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(this.manager.context);
            if(networkAvailable) {
               EntryItem remoteItem = android.support.a.a.AppHelpers.loadEntry(this.itemId);
               if(remoteItem != null) {
                  // This branch ignores the requested subscribed field and writes the loaded
                  // item's flag as it came back.
                  dbHelper.setSubscribed(remoteItem, remoteItem.isSubscribed());
                  this.manager.handler.obtainMessage(5, remoteItem).sendToTarget();
               }
            }
         }
      } catch (Exception e) {
      }

   }
}
