/*
 * Keeps one shared store of feed posts and handles loading, caching, deleting and notifying around
 * it. Two async loaders fetch post details from the update-detail endpoint, and their results pass
 * through addItem, which merges them into itemCache. A post that is already cached keeps its
 * object and takes the new data through copyFrom. Changes go to the database helper as
 * MSG_CACHE_ITEM messages aimed at this manager's handler, and handleMsg writes the rows. Delete
 * results in MSG_DELETE_COMMENT_REPLY messages remove posts or comments locally. Update listeners
 * hear about loaded and changed posts and removed comments, and change listeners hear about
 * deleted posts.
 */
package com.ss.android.article.base.feature.update.digg;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountDataManager;
import com.ss.android.action.ActionSettings;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.update.model.FeedComment;
import com.ss.android.article.base.feature.update.model.FeedHolder;
import com.ss.android.article.base.feature.update.model.FeedPost;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.model.ItemAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class UpdateItemManager implements MessageHandler.HandlerCallback {

    /**
     * Both codes are handled in handleMsg, which checks the type of msg.obj before casting in each
     * case.
     */
    private static final int MSG_CACHE_ITEM           = 10;
    private static final int MSG_DELETE_COMMENT_REPLY = 10001;
    
    public interface UpdateItemListener {
        void onItemLoaded(long updateId, FeedHolder<FeedPost> entry);
        void onItemUpdated(long updateId);
        void onCommentRemoved(long replyId);
    }
    
    public interface UpdateItemChangeListener {
        void onItemsChanged();
        void onItemDeleted(long updateId);
    }
    
    /**
     * Built on the first getInstance call and reused after that.
     */
    private static UpdateItemManager instance;

    final Context context;
    public final AccountDataManager accountSession;
    /**
     * Copied from the session only in the constructor, and only when logged in; otherwise it stays
     * 0. Every cached database row is stored under this value.
     */
    public long userId = 0;
    
    // 微头条（动态或回复）更新接口
    public com.bytedance.common.utility.collection.ListenerContainer<UpdateItemListener> updateListeners = 
        new com.bytedance.common.utility.collection.ListenerContainer<UpdateItemListener>();
    private com.bytedance.common.utility.collection.ListenerContainer<Object> lifecycleCallbacks = 
        new com.bytedance.common.utility.collection.ListenerContainer<Object>();
    // 内容状态变化接口（底层->视图）
    public final com.bytedance.common.utility.collection.ListenerContainer<UpdateItemChangeListener> itemChangeListeners =
        new com.bytedance.common.utility.collection.ListenerContainer<UpdateItemChangeListener>();
    
    // 通知接口
    private static com.ss.android.article.base.feature.message.UpdateMessageListManager commentNotifier;
    private static com.ss.android.article.base.feature.message.UpdateMessageListManager diggNotifier;
    private static com.ss.android.article.base.feature.message.UpdateMessageListManager otherNotifier;
    
    // 微头条（动态）对象缓存
 	public com.bytedance.common.utility.collection.CacheMap<String, FeedPost> itemCache;
    
    public FeedHolder<FeedPost> pendingItems = null;
    
    // 微头条（动态）详情异步获取
    private static com.ss.android.article.base.feature.message.UpdateMessageListManager defaultNotifier;
    /**
     * Loads a post by id with an Integer source; UpdateDetailLoader does the work and handles the
     * result.
     */
    public AsyncLoader<Long, Integer, Void, Void, FeedPost> detailFetcher;
    private AsyncLoader.LoaderCallback<Long, Integer, Void, Void, FeedPost> detailLoader = new UpdateDetailLoader(this);
    
    // 微头条（动态）详情异步刷新
    public AsyncLoader<Long, FeedPost, Integer, Void, FeedPost> refreshFetcher;
    /**
     * Bound to the main looper, so handleMsg runs on the main thread whichever thread sends the
     * message.
     */
    Handler handler;
    /**
     * Refetches a post that is already held, keyed by id; UpdateRefreshLoader handles the result.
     */
    private AsyncLoader.LoaderCallback<Long, FeedPost, Integer, Void, FeedPost> refreshLoader = new UpdateRefreshLoader(this);
    
    private UpdateItemManager(Context applicationContext) {
        // Only the application context is kept, so the long-lived singleton does not hold an
        // Activity.
        context = applicationContext.getApplicationContext();

        itemCache = new com.bytedance.common.utility.collection.CacheMap<String, FeedPost>();

        detailFetcher = new AsyncLoader<Long, Integer, Void, Void, FeedPost>(3, 1, detailLoader);
        
        refreshFetcher = new AsyncLoader<Long, FeedPost, Integer, Void, FeedPost>(5, 1, refreshLoader);

        accountSession = AccountDataManager.getInstance();
        // userId is read once here; a later login or logout does not change it.
        if (accountSession.isLogin) {
            userId = accountSession.userId;
        }
        
        handler = new MessageHandler(Looper.getMainLooper(), this);
    }
    
    /**
     * Keeps one lazily built notifier for "comment", one for "digg", and a shared third one for
     * any other type, including null, because "comment".equals(null) is false.
     */
    public static com.ss.android.article.base.feature.message.UpdateMessageListManager getNotifierByType(Context context, String type) {
        com.ss.android.article.base.feature.message.UpdateMessageListManager notifier;
        if ("comment".equals(type)) {
            if (commentNotifier == null) {
                commentNotifier = new com.ss.android.article.base.feature.message.UpdateMessageListManager(context.getApplicationContext(), "comment");
            }
            notifier = commentNotifier;
        } else if ("digg".equals(type)) {
            if (diggNotifier == null) {
                diggNotifier = new com.ss.android.article.base.feature.message.UpdateMessageListManager(context.getApplicationContext(), "digg");
            }
            notifier = diggNotifier;
        } else {
            if (otherNotifier == null) {
                otherNotifier = new com.ss.android.article.base.feature.message.UpdateMessageListManager(context.getApplicationContext(), "");
            }
            notifier = otherNotifier;
        }
        return notifier;
    }

    /**
     * 获取微头条（动态）详情
     */
    static FeedPost fetchItemDetail(long itemId, FeedPost oldItem, int source) {
        // Blocking network call, made from the loaders' background side. It returns null on any
        // exception, empty response, failed API status or empty data object.
        FeedPost result = null;
        try {
            UrlBuilder builder = new UrlBuilder(AppUrls.UPDATE_DETAIL_URL);
            // 来源为 5 时按评论 id 查询
            String key = source == 5 ? "comment_id" : "id";
            builder.addParam(key, itemId);
            // Only a refresh passes an old copy, so only refreshes send its modify_time.
            if (oldItem != null) {
                builder.addParam("modify_time", oldItem.modifyTime);
            }
            // A negative source leaves the source parameter out of the query.
            if (source >= 0) {
                builder.addParam("source", source);
            }
            
            String response = NetworkUtils.executeGet(-1, builder.build());
            if (!android.support.a.a.AppHelpers.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if (JsonUtils.isApiSuccess(json)) {
                    JSONObject dataNode = json.optJSONObject("data");
                    if (dataNode != null && dataNode.length() > 0) {
                        // The post is built from the id in the response, not the id that was asked
                        // for, so a comment-id query returns the post under its own id.
                        long id = dataNode.optLong("id");
                        result = new FeedPost(id);
                        result.parseJson(dataNode);
                        // This stamp marks a successful fetch; the detail loader discards any post
                        // without one.
                        result.refreshTime = System.currentTimeMillis();
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil.warnWithTag("UpdateItemMgr", "refresh update detail exception: " + ex);
        }

        return result;
    }
    
    /**
     * The first call builds the instance from its context; later calls ignore their argument.
     */
    public static UpdateItemManager getInstance(final Context context) {
        if (instance == null) {
            instance = new UpdateItemManager(context);
        }
        return instance;
    }
    
    /**
     * Purges the cache first, then merges each entry by item key. A new key stores the incoming
     * post as it is. A known key copies the incoming data into the cached post and returns a fresh
     * holder around that cached object. For example, incoming post B whose key already maps to
     * cached post A leaves A in the cache with B's data, and the result holds A. Any origin post
     * is merged the same way but is not added to the result.
     */
    private List<FeedHolder<FeedPost>> mergeItemCache(List<FeedHolder<FeedPost>> dataList) {
        itemCache.purge();
        List<FeedHolder<FeedPost>> result = new ArrayList<FeedHolder<FeedPost>>();
        if (!dataList.isEmpty()) {
            com.bytedance.common.utility.collection.CacheMap<String, FeedPost> cache = itemCache;
            for (FeedHolder<FeedPost> entry : dataList) {
                String key = entry.item.getItemKey();
                FeedPost oldUpdate = cache.get(key);
                if (oldUpdate == null) {
                    cache.put(key, entry.item);
                    result.add(entry);
                } else {
                    oldUpdate.copyFrom(entry.item);
                    result.add(new FeedHolder<FeedPost>(oldUpdate));
                }
                
                FeedPost originPost = entry.item.originPost;
                if (originPost != null) {
                    key = originPost.getItemKey();
                    oldUpdate = cache.get(key);
                    if (oldUpdate == null) {
                        cache.put(key, originPost);
                    } else { // 合并数据
                        oldUpdate.copyFrom(originPost);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * The messages of the type are to be followed: their notifier is made.
     */
    public static void registerType(Context context, String type) {
        // Called only for its side effect of creating the notifier for this type.
        getNotifierByType(context, type);
    }

    public static void start(Context context) {
        // Only makes sure the singleton exists.
        getInstance(context);
    }

    public static void showDeleteConfirm(final Context context, DialogInterface.OnClickListener listener) {
        // Nothing is shown for a null context. The given listener runs on the positive button; the
        // negative button gets no listener.
        if (context != null) {
            AppSettings2.getInstance();
            
            ActionDialogBuilder dlgBuilder = NightModeHelper.newDialogBuilder(context);
            
            dlgBuilder.setMessage(R.string.qk);
            dlgBuilder.setNegativeButton(R.string.i_, null);
            dlgBuilder.setPositiveButton(R.string.in, listener);
            dlgBuilder.show();
        }
    }
    
    /**
     * Built lazily with the application context, and shared separately from the per-type
     * notifiers.
     */
    public static com.ss.android.article.base.feature.message.UpdateMessageListManager getDefaultNotifier(Context context) {
        if (defaultNotifier == null) {
            defaultNotifier = new com.ss.android.article.base.feature.message.UpdateMessageListManager(context.getApplicationContext());
        }
        return defaultNotifier;
    }
    
    /**
     * Returns a new holder around the cached post, or null for an id of zero or less or a cache
     * miss.
     */
    public final FeedHolder<FeedPost> getItemEntry(long updateId) {
        FeedPost update = getItem(updateId);
        
        return update == null? null : new FeedHolder<FeedPost>(update);
    }
    
    /**
     * Wraps one post in a list to reuse mergeItemCache, so the returned holder wraps the cached
     * instance. Returns null for a null post.
     */
    public final FeedHolder<FeedPost> addItem(FeedPost item) {
        FeedHolder<FeedPost> entry = null;
        if (item != null) {
            List<FeedHolder<FeedPost>> dataList = new ArrayList<FeedHolder<FeedPost>>();
            entry = new FeedHolder<FeedPost>(item);
            dataList.add(entry);
            
            boolean isLogin = accountSession.isLogin;
            List<FeedHolder<FeedPost>> cachedList = mergeItemCache(dataList);
            if (!cachedList.isEmpty()) {
                entry = cachedList.get(0);
            }
        }
        return entry;
    }
    
    /**
     * Removes every comment in the post's list that has the given id, but decrements commentCount
     * only once however many match. It then queues the post for saving and gives each update
     * listener the post id and the removed comment id. Nothing happens for an id of zero or less,
     * a null post or no match.
     */
    final void removeComment(FeedPost update, long commentId) {
        if (commentId > 0 && update != null) {
            List<FeedComment> userList = update.state.comments;
            boolean removed = false;
            for (Iterator<FeedComment> iter = userList.iterator(); iter.hasNext(); ) {
                FeedComment reply = iter.next();
                if (reply.id == commentId) {
                    // Removing through the iterator keeps the loop from throwing
                    // ConcurrentModificationException.
                    iter.remove();
                    removed = true;
                }
            }
            if (removed) {
                update.commentCount--;
                postItemUpdate(update);
                for (UpdateItemListener listener : updateListeners) {
                    if (listener != null) {
                        listener.onItemUpdated(update.id);
                        listener.onCommentRemoved(commentId);
                    }
                }
            }
        }
    }
    
    /**
     * Looks up by the decimal string of the id, so 123 looks up "123"; ids of zero or less return
     * null without a lookup.
     */
    public final FeedPost getItem(long updateId) {
        return updateId <= 0 ? null : itemCache.get(String.valueOf(updateId));
    }
    
    /**
     * The message comes from this manager's handler and carries the post. The database helper gets
     * it with operation code 109, and handleMsg's cache case writes the rows.
     */
    public final void postItemUpdate(FeedPost item) {
        if (item != null) {
            ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(context);
            Message msg = handler.obtainMessage(MSG_CACHE_ITEM);
            if (item != null && msg != null) {
                msg.obj = item;
                dbHelper.postOperation(109, msg);
            }
        }
    }
    
    public final void dispatchPendingCallbacks(long updateId) {
        if (updateId > 0) {
            for (Object callback : lifecycleCallbacks) {
            }
        }
    }
    
    /**
     * The deleted flag is set and saved only if the post is cached, but change listeners are told
     * for any positive id, cached or not.
     */
    final void markItemDeleted(long itemId) {
        if (itemId > 0) {
            FeedPost update = getItem(itemId);
            if (update != null) {
                update.delete = true;
                postItemUpdate(update);
            }
            for (UpdateItemChangeListener changeListener : itemChangeListeners) {
                if (changeListener != null) {
                    changeListener.onItemDeleted(itemId);
                }
            }
        }
    }
    
    public final void clearStaleItems(final long itemId) {
        // Does nothing for an id of zero or less or when no change listener is registered.
        if (itemId > 0 && !itemChangeListeners.items.isEmpty()) {
            Set<Long> staleIds = new HashSet<Long>();
            for (UpdateItemChangeListener changeListener : itemChangeListeners) {
                if (changeListener != null) {
                    changeListener.onItemsChanged();
                }
            }
            if (!staleIds.isEmpty()) {
                for (Long id : staleIds) {
                    markItemDeleted(id.longValue());
                }
            }
        }
	}
    
    /**
     * Passes only for a positive id that matches the logged-in user while the network is
     * available. Not being logged in, or having no network, each show a toast. Another user's id
     * fails without a message.
     */
    public final boolean checkDeletePermission(long userId) {
        boolean pass = false;
        if (userId > 0) {
            if (!accountSession.isLogin) {
                UIUtils.displayToast(context, R.drawable.jv, R.string.o9);
            } else if (accountSession.userId != userId) {
                // 非本人发布，不可删除
            } else if (!NetworkUtils.isNetworkAvailable(context)) {
                UIUtils.displayToast(context, R.drawable.jv, R.string.fc);
            } else {
                pass = true;
            }
        }
        return pass;
    }
    
    /**
     * Logs the confirm event and starts the delete thread with type 4 on this manager's handler.
     * Unlike the dialog listener, it removes nothing locally first.
     */
    public final void deleteComment(long commentId) {
        if (commentId > 0) {
            EventLogger.onEvent(context, "comment", "delete_confirm");
            DeleteCommentThread thread = new DeleteCommentThread(context, handler, commentId, 4);
            thread.start();
        }
    }

	@Override
	public final void handleMsg(Message msg) {
		switch (msg.what) {
		case MSG_CACHE_ITEM:
			if (msg.obj instanceof FeedPost) {
				ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(context);
				// Each row is stored under the user id held at the moment the message is handled.
				long userId = this.userId;
				FeedPost item = (FeedPost) msg.obj;
				if (item != null) {
                    try {
                        // Any exception from serializing or saving is caught and dropped, so a bad
                        // post does not stop the handler.
                        String itemJson = item.toJson().toString();
                        ContentValues values = new ContentValues();
                        // Each post becomes one row with operation key 103, holding its id,
                        // refresh time and full JSON.
                        values.put("ss_op_key", 103);
                        values.put("user_id", userId);
                        values.put("update_id", item.id);
                        values.put("refresh_time", item.refreshTime);
                        values.put("item_json", itemJson);
                        dbHelper.saveValues(values);
                        
                        // The origin post is saved as a separate row under its own id and refresh
                        // time.
                        FeedPost originPost = item.originPost;
                        if (originPost != null) {
                            itemJson = originPost.toJson().toString();
                            values = new ContentValues();
                            values.put("ss_op_key", 103);
                            values.put("user_id", userId);
                            values.put("update_id", originPost.id);
                            values.put("refresh_time", originPost.refreshTime);
                            values.put("item_json", itemJson);
                            dbHelper.saveValues(values);
                        }
                    } catch (Exception ex) {}
                }
			}
			break;
		case MSG_DELETE_COMMENT_REPLY:
			if (msg.obj instanceof DeleteCommentThread.DeleteResult) {
				DeleteCommentThread.DeleteResult deleteResult = (DeleteCommentThread.DeleteResult) msg.obj;
				// Only results with a positive comment id and action type 5 or 6 are acted on; any
				// other result is ignored.
				if (deleteResult != null 
						&& deleteResult.commentId > 0 
						&& (deleteResult.actionType == 5
								|| deleteResult.actionType == 6)) {
					// A positive error code stores a "delete" ItemAction with the comment id, type
					// and current time through ActionSettings. Zero or less goes to the local
					// removal branch.
					if (deleteResult.errorCode > 0) {
						long nowTime = System.currentTimeMillis();
						ItemAction action = new ItemAction("delete", deleteResult.commentId, deleteResult.actionType, nowTime);
						ActionSettings.getInstance();
						ActionSettings.reportRecord(action);
					} else {
						// Each positive post id in the result is marked deleted.
						for (long dongtaiId : deleteResult.dongtaiIds) {
							if (dongtaiId > 0) {
								markItemDeleted(dongtaiId);
							}
						}
					    // 除了网络请求，还需调用本地删除请求
					    for (Pair<Long, Long> ids : deleteResult.replyPairs) {
                            // Each pair holds a post id and a reply id. The reply is removed only
                            // when both are positive and the post is in the cache.
                            long dongtaiId = ids.first;
                            long replyId = ids.second;
                            if(dongtaiId > 0 && replyId > 0) {
                                FeedPost update = getItem(dongtaiId);
                                if (update != null) {
                                    removeComment(update, replyId);
								}
                            }
                        }
					}
				}
			}
			break;
		default:
			break;
        }
	}
}
