/*
 * Keeps the subscribed-entry list and the entry groups in memory and brings them in line with
 * results that loaders and tasks post back as handler messages. Callers start work through
 * loadSubscribeList, refreshIfStale, loadEntryGroupList, syncSubscribeState or updateSubscribe.
 * The posted results reach handleMsg, which replaces the lists, carries pinned marks over, updates
 * the loading, refresh-time and update flags, and tells listeners through dispatchEvent.
 * requestSeq, listKey and the flags are read and written with no locking, so these calls must all
 * run on the handler's thread.
 */
package com.ss.android.article.base.feature.subscribe.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.ListenerContainer;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.subscribe.model.EntryEvent;
import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.EntryListItem;
import com.ss.android.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Owns the subscription list and entry groups for the app; every state change runs on the handler
 * thread, where background tasks post their results as messages.
 */
public final class SubscribeStore implements MessageHandler.HandlerCallback {
   protected Context context;
   protected Handler handler;
   ListenerContainer<SubscribeManager.SubscribeListener> listeners;
   /**
    * Set by every loadSubscribeList call. It is cleared only by a non-local response that carries
    * the current requestSeq, so a dropped or outdated response leaves it true.
    */
   public boolean loading = false;
   /**
    * Set by the first loadSubscribeList call and never reset. It decides both firstLoad and
    * whether refreshIfStale may load with no network.
    */
   private boolean loaded = false;
   public boolean remoteLoaded = false;
   /**
    * Set only when a non-local response is applied; refreshIfStale compares it against its
    * interval.
    */
   long lastRefreshTime = 0L;
   /**
    * Incremented by every loadSubscribeList call; only the response carrying the current value is
    * applied, so older responses are dropped.
    */
   int requestSeq = 0;
   public List<EntryGroup> entryGroups = new ArrayList<>();
   public List<EntryListItem> subscribeList = new ArrayList<>();
   /**
    * Key of the last applied list. It is sent with the next load and compared with a response's
    * key to decide hasUpdate.
    */
   String listKey = null;
   /**
    * Set in handleMsg from the response and sent with every load; cleared by clearUnreadTip and
    * resetChangeFlags.
    */
   public boolean hasUpdate = false;
   /**
    * Set when a local subscribe adds an entry; cleared by resetChangeFlags or when a removal
    * leaves no pinned entry.
    */
   public boolean hasChange = false;

   public SubscribeStore(Context context) {
      this.context = context.getApplicationContext();
      // The handler hands its messages to handleMsg through the HandlerCallback that this class
      // implements, so loader results are applied on the handler's thread.
      this.handler = new MessageHandler(this);
      this.listeners = new ListenerContainer<>();
   }

   /**
    * The group list comes back as a what 1 message, which replaces entryGroups and sends listeners
    * a type 2 event.
    */
   public final void loadEntryGroupList() {
      (new EntryGroupListLoader(this.context, this.handler)).start();
   }

   /**
    * Reloads from offset 0 when nothing was loaded yet or the last remote refresh is older than
    * interval ms. The very first load goes ahead even without a network; later ones need one. Does
    * nothing while a load is in flight.
    */
   final void refreshIfStale(long interval) {
      if(!this.loading) {
         long now = System.currentTimeMillis();
         // Example: with interval 60000, loaded true and the last refresh 90 seconds ago, the
         // difference 90000 is above 60000, so a reload starts if a network is up.
         if(!this.loaded || now - this.lastRefreshTime > interval) {
            if(!this.loaded || NetworkUtils.isNetworkAvailable(this.context)) {
               this.loadSubscribeList(0);
            }
         }
      }

   }

   /**
    * Ids of zero or below are ignored. A fetch starts only when the cached entry is missing or its
    * state differs from subscribed, and only with a network.
    */
   public final void syncSubscribeState(long entryId, boolean subscribed) {
      if(entryId > 0L) {
         EntryItem item = EntryItem.optObtain(entryId);
         // Example: a cached entry that is already subscribed, asked to be subscribed, starts no
         // fetch. A missing cache entry always passes this test.
         if(item == null || item.isSubscribed() != subscribed) {
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(this.context);
            if(networkAvailable) {
               (new FetchEntryTask(this, entryId)).start();
            }
         }
      }

   }

   /**
    * Applies an entry's current subscribed state to subscribeList and notifies listeners. Null is
    * ignored.
    */
   public final void updateSubscribe(EntryItem item) {
      if(item != null) {
         boolean subscribed = item.isSubscribed();
         boolean found;
         if(!subscribed) {
            // Only the first entry with a matching id is removed; the iterator's remove edits
            // subscribeList in place.
            Iterator iterator = this.subscribeList.iterator();

            while(true) {
               if(!iterator.hasNext()) {
                  found = false;
                  break;
               }

               if(item.mId == ((EntryListItem)iterator.next()).entryId) {
                  iterator.remove();
                  found = true;
                  break;
               }
            }

            if(found) {
               // The removal event keeps the value forArg gives it, while the add path below sets
               // value to 1.
               EntryEvent removedEvent = EntryEvent.forArg(0);
               removedEvent.payload = item;
               this.dispatchEvent(removedEvent);
               // After a removal, hasChange stays set only while some pinned item remains in the
               // list.
               iterator = this.subscribeList.iterator();

               while(true) {
                  if(!iterator.hasNext()) {
                     found = false;
                     break;
                  }

                  if(((EntryListItem)iterator.next()).pinned) {
                     found = true;
                     break;
                  }
               }

               if(!found) {
                  this.hasChange = false;
               }
            }

         } else {
            // A duplicate id leaves the list and listeners untouched.
            if(!item.isIdOnly()) {
               Iterator iterator = this.subscribeList.iterator();

               while(iterator.hasNext()) {
                  if(((EntryListItem)iterator.next()).entryId == item.mId) {
                     return;
                  }
               }

               EntryListItem listItem = new EntryListItem(item);
               listItem.pinned = true;
               listItem.description = item.mDescription;
               // Locally subscribed entries go to the front and are pinned so a later server list
               // keeps marking them.
               this.subscribeList.add(0, listItem);
               EntryEvent addedEvent = EntryEvent.forArg(0);
               addedEvent.value = 1L;
               addedEvent.payload = item;
               this.dispatchEvent(addedEvent);
               this.hasChange = true;
            } else {
               // only the id is known, so load the full entry first
               long entryId = item.mId;
               boolean networkAvailable = NetworkUtils.isNetworkAvailable(this.context);
               if(networkAvailable) {
                  (new UpdateSubscribeTask(this, entryId, subscribed)).start();
               }
            }
         }
      }

   }

   /**
    * Listeners run in registration order on the calling thread; null slots are skipped.
    */
   final void dispatchEvent(EntryEvent event) {
      // Listeners run one after another; an exception from one stops the rest and reaches the
      // caller.
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         SubscribeManager.SubscribeListener listener = (SubscribeManager.SubscribeListener)iterator.next();
         if(listener != null) {
            listener.onChanged(event);
         }
      }

   }

   /** No subscription has unread items left: the update badge is cleared. */
   public final void clearUnreadTip() {
      this.hasUpdate = false;
   }

   public final void resetChangeFlags() {
      // Both flags are cleared together, so the change badge and the update badge always reset as
      // a pair.
      if(this.hasChange || this.hasUpdate) {
         this.hasChange = false;
         this.hasUpdate = false;
      }

   }

   /**
    * what 1: group list loaded; 2: event forwarded as is; 4: subscription list response; 5: entry
    * whose state changed.
    */
   public final void handleMsg(Message message) {
      switch(message.what) {
      case 1:
         if(message.arg1 == 0) {
            // The cast is unchecked; a what 1 message is expected to carry SubscribeListData
            // whenever arg1 is 0.
            SubscribeListData data = (SubscribeListData)message.obj;
            // The groups are replaced, not merged, so an empty result leaves entryGroups empty.
            this.entryGroups.clear();
            this.entryGroups.addAll(data.subscribeList);
            // The sync time is stored only for a non-empty result with arg2 == 2; listeners get
            // the type 2 event even when arg1 is nonzero.
            if(!this.entryGroups.isEmpty() && message.arg2 == 2) {
               AppData appData = AppData.getInstance();
               appData.lastSyncEntryGroupListTime = System.currentTimeMillis();
               SharedPreferences.Editor editor = appData.appContext.getSharedPreferences("app_setting", 0).edit();
               editor.putLong("last_sync_entry_group_list_time", appData.lastSyncEntryGroupListTime);
               PrefsEditorHelper.apply(editor);
               Logger.verboseWithTag("AppData", "updateSyncEntryGroupList");
            }
         }

         EntryEvent groupsEvent = new EntryEvent();
         groupsEvent.type = 2;
         this.dispatchEvent(groupsEvent);
         break;
      case 2:
         this.dispatchEvent((EntryEvent)message.obj);
         break;
      case 4:
         SubscribeListRequest request = message.obj instanceof SubscribeListRequest?(SubscribeListRequest)message.obj:null;
         // responses to outdated requests are ignored
         if(request != null && request.requestId == this.requestSeq) {
            // Local results can be followed by the remote ones, so only a non-local response ends
            // loading and sets the refresh time.
            if(!request.localData) {
               // When a local result is applied, loading stays true until the remote result with
               // the same sequence number arrives.
               this.loading = false;
            }

            // A positive arg1 is passed to listeners and the list is left unchanged.
            if(message.arg1 > 0) {
               // The positive code goes to listeners through forArg, but remoteLoaded, the list
               // and the refresh time stay as they were.
               this.dispatchEvent(EntryEvent.forArg(message.arg1));
            } else {
               this.remoteLoaded = true;
               if(!request.localData) {
                  this.lastRefreshTime = System.currentTimeMillis();
               }

               String previousKey = this.listKey;
               // With no more data from the server, the list and listKey are left unchanged and
               // only a type 5 event goes out.
               if(!request.hasMore && !request.localData) {
                  EntryEvent emptyEvent = new EntryEvent();
                  emptyEvent.type = 5;
                  this.dispatchEvent(emptyEvent);
               } else {
                  // keep the pinned flag of entries that were subscribed locally
                  HashMap pinnedIds = new HashMap();
                  // Pinned ids are collected before the clear below, which would otherwise lose
                  // them.
                  if(request.subscribeList != null) {
                     Iterator iterator = this.subscribeList.iterator();

                     while(iterator.hasNext()) {
                        EntryListItem listItem = (EntryListItem)iterator.next();
                        if(listItem.pinned) {
                           // Example: a locally pinned entry 42 is remembered as the key "42". If
                           // the new server list holds 42, that entry is marked pinned again; if
                           // it doesn't, the pin is lost with the cleared list.
                           pinnedIds.put(String.valueOf(listItem.entryId), Boolean.valueOf(true));
                        }
                     }
                  }

                  // listKey takes the request's key here, before the comparison further down.
                  this.subscribeList.clear();
                  this.listKey = request.listKey;
                  if(request.subscribeList != null) {
                     Iterator iterator = request.subscribeList.iterator();

                     while(iterator.hasNext()) {
                        EntryListItem listItem = (EntryListItem)iterator.next();
                        if(pinnedIds.containsKey(String.valueOf(listItem.entryId))) {
                           listItem.pinned = true;
                        }
                     }

                     // The response's own item objects go into subscribeList, so the pinned flags
                     // set above are visible in the list.
                     this.subscribeList.addAll(request.subscribeList);
                  }

                  this.dispatchEvent(EntryEvent.forArg(0));
               }

               boolean updated;
               // Compares against the key held before the branch above may have set it to
               // request.listKey.
               if(request.hasUpdate && !android.support.a.a.AppHelpers.equal(previousKey, request.listKey)) {
                  updated = true;
               } else {
                  updated = false;
               }

               boolean current = this.hasUpdate;
               // hasUpdate is overwritten from the comparison even when it was true before, so a
               // response with no update clears the badge.
               if(current != updated) {
                  this.hasUpdate = updated;
               }
            }
         }
         break;
      case 5:
         // Any obj that is not an EntryItem is ignored, so updateSubscribe never sees null here.
         boolean isEntry = message.obj instanceof EntryItem;
         if(isEntry) {
            EntryItem item = (EntryItem)message.obj;
            this.updateSubscribe(item);
         }
      }

   }

   /**
    * from is passed to the loader unchanged. firstLoad is true only on the first call ever,
    * because loaded is set right after it is read.
    */
   public final void loadSubscribeList(int from) {
      // Example: two calls give sequence numbers 1 and 2. A late response for 1 then fails the
      // check in handleMsg and is dropped, and loading stays set until the response for 2 arrives.
      int seq = this.requestSeq + 1;
      this.requestSeq = seq;
      String key = this.listKey;
      boolean firstLoad;
      if(!this.loaded) {
         firstLoad = true;
      } else {
         firstLoad = false;
      }

      boolean wasLoaded = this.loaded;
      if(!wasLoaded) {
         this.loaded = true;
      }

      // The current update flag goes with the request, so the loader sees whether a badge is
      // showing.
      boolean update = this.hasUpdate;
      this.loading = true;
      SubscribeListLoader loader = new SubscribeListLoader(this.context, this.handler, seq, from, key, firstLoad, update);
      loader.start();
   }
}
