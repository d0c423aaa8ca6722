/*
 * Wraps one EntryItem as a dedup-capable list row keyed by the entry's id as a decimal string, for
 * example id 42 gives key "42". skipDedup always returns false, and the constructor reads
 * entry.mId, so a null entry throws.
 */
package com.ss.android.article.base.feature.subscribe.model;

import com.ss.android.newmedia.model.DedupItem;

public final class EntryListItem implements DedupItem {
   public final EntryItem entry;
   public final long entryId;
   public String description;
   private final String itemKey;
   public boolean pinned;
   public long sortKey;
   public int viewType;

   public EntryListItem(EntryItem entry) {
      this.entry = entry;
      long id = entry.mId;
      this.entryId = id;
      String key = String.valueOf(id);
      this.itemKey = key;
   }

   public final String getItemKey() {
      return this.itemKey;
   }

   public final boolean skipDedup() {
      return false;
   }
}
