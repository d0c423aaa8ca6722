/*
 * Reads the entry items of one group from the article database and hands them to the store. run
 * wraps the query result in an EntryEvent of type 4 whose value is the group id, then posts it to
 * the store's handler.
 */
package com.ss.android.article.base.feature.subscribe.sync;

import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.subscribe.model.EntryEvent;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.common.JsonUtils;

import java.util.List;

public final class LoadEntryItemsTask extends JsonUtils {
   private long groupId;
   private SubscribeStore manager;

   public LoadEntryItemsTask(SubscribeStore manager, long groupId) {
      this.manager = manager;
      this.groupId = groupId;
   }

   public final void run() {
      List<EntryItem> entries = ArticleDbHelper.getInstance(this.manager.context).queryEntryGroup(this.groupId);
      EntryEvent event = new EntryEvent();
      event.type = 4;
      event.payload = entries;
      event.value = this.groupId;
      // Posted as what 2 with both int args 0 and the event as obj; exceptions from the query are
      // not caught here.
      this.manager.handler.obtainMessage(2, 0, 0, event).sendToTarget();
   }
}
