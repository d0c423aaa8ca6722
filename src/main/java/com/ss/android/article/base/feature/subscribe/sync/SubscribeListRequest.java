/*
 * Describes one subscription-list load: where it came from, its cursor and whether local and
 * remote data may be fetched, plus result fields filled later. The first constructor always sets
 * fetchRemote to true, and the copy constructor carries only the request settings, not the
 * results.
 */
package com.ss.android.article.base.feature.subscribe.sync;

import com.ss.android.article.base.feature.subscribe.model.EntryListItem;

import java.util.List;

/**
 * A single subscription list load; requestId is matched against SubscribeStore.requestSeq so
 * that stale responses are dropped.
 */
public final class SubscribeListRequest {
   public String cursor;
   public int error;
   public final boolean fetchLocal;
   public final boolean fetchRemote;
   public final boolean forceRemote;
   public final int from;
   public boolean hasMore;
   public boolean hasUpdate;
   public boolean localData;
   public String listKey;
   public final int requestId;
   public List<EntryListItem> subscribeList;

   /**
    * fetchRemote has no parameter and is always true here; every result field starts at its
    * default.
    */
   public SubscribeListRequest(int requestId, int from, String cursor, boolean fetchLocal, boolean forceRemote) {
      this.requestId = requestId;
      this.from = from;
      this.cursor = cursor;
      this.fetchLocal = fetchLocal;
      this.fetchRemote = true;
      this.forceRemote = forceRemote;
   }

   /**
    * Copies only the six settings the first constructor sets; error, hasMore, hasUpdate,
    * localData, listKey and subscribeList start over at false, 0 or null.
    */
   public SubscribeListRequest(SubscribeListRequest other) {
      this.requestId = other.requestId;
      this.from = other.from;
      this.cursor = other.cursor;
      this.fetchLocal = other.fetchLocal;
      this.fetchRemote = other.fetchRemote;
      this.forceRemote = other.forceRemote;
   }

   public final String toString() {
      return "SubscribeListObj [mError=" + this.error + ", mFrom=" + this.from + ", mFetchLocal=" + this.fetchLocal + ", mFetchRemote=" + this.fetchRemote + ", mIsLocalData=" + this.localData + ", mSubscribeList=" + this.subscribeList + "]";
   }
}
