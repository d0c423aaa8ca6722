/*
 * Holds a list of entry groups plus two enable flags that both start true.
 */
package com.ss.android.article.base.feature.subscribe.sync;

import com.ss.android.article.base.feature.subscribe.model.EntryGroup;

import java.util.List;

public final class SubscribeListData {
   public boolean localEnabled = true;
   public boolean remoteEnabled = true;
   public List<EntryGroup> subscribeList;
}
