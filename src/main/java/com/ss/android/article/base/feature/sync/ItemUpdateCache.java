/*
 * Applies server commands that remove or refresh stored articles and remove ads, and reports the
 * results to registered GroupListeners on the main thread. handleUpdate parses the command JSON,
 * skips repeats with maps that hold the last log id per item key or ad id, and posts message 22
 * for an article change or 24 for an ad removal to a main-looper handler. handleMsg either deletes
 * the item and notifies listeners, or starts a RefreshGroupTask. That task fetches fresh detail on
 * its own thread, saves it and posts message 21, so listeners receive the merged article. All
 * callers share one instance, made by getInstance.
 */
package com.ss.android.article.base.feature.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.collection.ListenerContainer;
import com.bytedance.common.utility.collection.MaxSizeLinkedHashMap;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;
import com.ss.android.command.listener.CommandListener;
import com.ss.android.common.JsonUtils;
import com.ss.android.model.BaseItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemUpdateCache implements MessageHandler.HandlerCallback, CommandListener {
    /**
     * Created lazily by getInstance; getKeyTime reads it without creating it and returns -1 while
     * it is null.
     */
    private static ItemUpdateCache sInstance;
    private final Context context;
    public final ListenerContainer<GroupListener> listeners;
    /**
     * Bound to the main looper, so handleMsg and every listener callback run on the main thread,
     * whatever thread posts the message.
     */
    private MessageHandler handler;
    /**
     * Last log id per ad id, written by "ra" commands.
     */
    private final LinkedHashMap<Long, Long> adTimes;
    /**
     * Last log id per item key, written by "rg" commands.
     */
    private final LinkedHashMap<String, Long> groupTimes;
    /**
     * Last log id per item key, written by "ug" commands and read by getKeyTime; all three maps
     * are read or written here only inside a synchronized block on the map itself.
     */
    private final LinkedHashMap<String, Long> keyTimes;

    public interface GroupListener {
        void onGroupUpdate(BaseItem item);

        void onGroupDeleted(BaseItem item);

        void onAdDeleted(long adId);
    }

    // Returns the last log id recorded for the item key by an "ug" command, or -1.
    public static long getKeyTime(String key) {
        if (android.support.a.a.AppHelpers.isEmpty(key)) {
            return -1L;
        }
        ItemUpdateCache ins = sInstance;
        // Locked because handleUpdate writes this map under the same monitor.
        if (ins != null)
            synchronized (ins.keyTimes) {
                Long l = ins.keyTimes.get(key);
                if (l != null) {
                    return l.longValue();
                }
            }
        return -1L;
    }

    private ItemUpdateCache(Context context) {
        this.handler = new MessageHandler(Looper.getMainLooper(), this);

        // Only the application context is kept, so the shared instance holds no reference to an
        // activity passed in.
        this.context = context.getApplicationContext();
        this.listeners = new ListenerContainer<>();

        this.groupTimes = new MaxSizeLinkedHashMap(100, 100);
        this.keyTimes = new MaxSizeLinkedHashMap(100, 100);
        this.adTimes = new MaxSizeLinkedHashMap(100, 100);
    }

    /**
     * Double-checked creation; a null context never creates the instance, so until some call
     * passes a context this returns null.
     */
    public static ItemUpdateCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ItemUpdateCache.class) {
                if ((sInstance == null) && (context != null)) {
                    sInstance = new ItemUpdateCache(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Reached only from message 24, so it runs on the main looper; null entries in the container
     * are skipped.
     */
    private void notifyAdDeleted(long adId) {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            GroupListener listener = (GroupListener) iterator.next();
            if (listener != null) {
                listener.onAdDeleted(adId);
            }
        }
    }

    /**
     * Gathers the affected articles from the "is" array, drops each one whose key already holds
     * this log id in the chosen map, and posts message 22 for each one left. With isV5 true (the
     * "rg" command) the database row is deleted and the message marks a removal; with false (the
     * "ug" command) the row is invalidated and the message marks a refresh.
     */
    private void updateGroups(long logId, JSONObject jsonObject, boolean isV5) {
        LinkedHashMap timeMap;
        if (isV5) {
            timeMap = this.groupTimes;
        } else {
            timeMap = this.keyTimes;
        }
        Object targetMap = timeMap;

        // Negative log ids are clamped to 0, so -5 and 0 count as the same log id when repeats are
        // checked.
        if (logId < 0L) {
            logId = 0L;
        }
        if (jsonObject == null) {
            return;
        }
        Object groupIds = new HashSet();
        Object articles = new HashMap();
        // Each entry must be a two-element array [groupId, itemId]: [7,0] queues every stored
        // article of group 7, [7,9] builds Article(7, 9, 0), and [0,9] or [7] are ignored.
        JSONArray globalItemArray = jsonObject.optJSONArray("is");
        int n;
        if (globalItemArray != null) {
            for (n = 0; n < globalItemArray.length(); n++) {
                JSONArray localItem = globalItemArray.optJSONArray(n);
                if ((localItem != null) && (localItem.length() == 2)) {
                    long groupId = localItem.optLong(0);
                    if (groupId > 0L) {
                        long itemId = localItem.optLong(1);
                        if (itemId <= 0L) {
                            ((Set) groupIds).add(Long.valueOf(groupId));
                        } else {
                            Article article = new Article(groupId, itemId, 0);
                            ((Map) articles).put(article.getItemKey(), article);
                        }
                    }
                }
            }
        }
        // Entries with only a group id stand for every stored article of that group.
        ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(this.context);
        for (Long groupId : (Set<Long>) groupIds) {
            if (groupId > 0L) {
                List articleList = dbHelper.getArticleList(groupId.longValue());
                if (articleList != null) {
                    Iterator articleIterator2 = articleList.iterator();
                    while (articleIterator2.hasNext()) {
                        // A stored article with the same item key replaces the bare one built from
                        // the JSON, so the later steps work on the stored copy.
                        Article article = (Article) articleIterator2.next();
                        if (article != null) {
                            ((HashMap) articles).put(article.getItemKey(), article);
                        }
                    }
                }
            }
        }
        Iterator articleIterator2 = ((HashMap) articles).values().iterator();
        while (articleIterator2.hasNext()) {
            boolean isEmpty;
            Article article = (Article) articleIterator2.next();
            if ((article != null) && (article.groupId > 0L)) {
                // Items already handled with the same log id are skipped.
                synchronized (targetMap) {
                    Long remoteTime = (Long) ((LinkedHashMap) targetMap).get(article.getItemKey());
                    // A missing key reads as -1, which can never equal the clamped log id, so an
                    // item seen for the first time always passes.
                    if (logId != (remoteTime != null ? remoteTime.longValue() : -1L)) {
                        ((LinkedHashMap) targetMap).put(article.getItemKey(), Long.valueOf(logId));

                        isEmpty = false;
                    } else {
                        isEmpty = true;
                    }
                }
                if ((isEmpty == false) && (article != null)) {
                    ArticleDbHelper helper = ArticleDbHelper.getInstance(this.context);
                    if (isV5 == true) {
                        if (helper != null) {
                            helper.deleteArticle(article);
                        }
                        // arg1 stays at the obtained message's default of 0, which handleMsg reads
                        // as a removal.
                        Message msg = this.handler.obtainMessage(22);
                        msg.obj = article;
                        this.handler.sendMessage(msg);
                    } else {
                        boolean exists = false;
                        if (helper != null) {
                            // Whether the row exists is checked before invalidateArticle and sent
                            // as arg2, so handleMsg refreshes the item even when the in-memory
                            // lookup lacks it.
                            exists = helper.findItem(article) != null;
                            helper.invalidateArticle(article);
                        }

                        Message msg = this.handler.obtainMessage(22);
                        msg.obj = article;
                        msg.arg1 = 1;
                        msg.arg2 = exists ? 1 : 0;
                        this.handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    // "rg" removes groups, "ug" refreshes groups, "ra" removes ads.
    @Override
    public final void handleUpdate(long logId, String uri, JSONObject jsonObject) {
        // Any exception, such as a non-numeric entry in "as", ends this command quietly; ids
        // handled before it keep their effect.
        try {
            if (uri.equals("rg")) {
                updateGroups(logId, jsonObject, true);
            } else if (uri.equals("ug")) {
                updateGroups(logId, jsonObject, false);
            } else if (uri.equals("ra")) {
                Map adTimeMap = this.adTimes;
                long adLogId = logId;
                if (adLogId < 0L) {
                    adLogId = 0L;
                }
                JSONObject params = jsonObject;
                if (params == null) {
                    return;
                }
                // For example, "as":"12,0,34" posts removals for ads 12 and 34, and 0 is skipped.
                String strIds = params.optString("as");
                if (strIds == null) {
                    return;
                }
                String[] adIds = strIds.split(",");
                for (String adId : adIds) {
                    long id = Long.valueOf(adId).longValue();
                    if (id > 0L) {
                        boolean isEmpty;
                        synchronized (adTimeMap) {
                            Long localTime = (Long) adTimeMap.get(Long.valueOf(id));
                            // Same repeat rule as updateGroups: an id already stored with this log
                            // id is skipped.
                            if (adLogId != (localTime != null ? localTime.longValue() : -1L)) {
                                adTimeMap.put(Long.valueOf(id), Long.valueOf(adLogId));

                                isEmpty = false;
                            } else {
                                isEmpty = true;
                            }
                        }
                        if ((isEmpty == false) && (id > 0L)) {
                            Message msg = this.handler.obtainMessage(24);
                            msg.obj = Long.valueOf(id);
                            this.handler.sendMessage(msg);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void handleMsg(Message msg) {
        Article article;
        switch (msg.what) {
            // Message 21 comes from RefreshGroupTask: the fresh article is copied into the
            // instance AppSettings2 already tracks, if there is one, so listeners receive that
            // instance.
            case 21:
                article = null;
                if ((msg.obj instanceof Article)) {
                    article = (Article) msg.obj;
                }
                if ((article != null) && (article.groupId > 0L)) {
                    String itemKey = article.getItemKey();
                    Article oldArticle = AppSettings2.getSettings().lookupItem(itemKey);
                    if (oldArticle != null) {
                        oldArticle.copyFrom(article);
                        article = oldArticle;
                    }
                    Iterator it = this.listeners.iterator();
                    while (it.hasNext()) {
                        GroupListener listener = (GroupListener) it.next();
                        if (listener != null) {
                            listener.onGroupUpdate(article);
                        }
                    }
                }
                return;
            case 22:
                // arg1 == 0 marks a removal; arg2 == 1 marks an item found in the database.
                if ((msg.obj instanceof BaseItem)) {
                    try {
                        article = (Article) msg.obj;
                        boolean deleted = msg.arg1 == 0;
                        boolean newGroup = msg.arg2 == 1;
                        if (article != null) {
                            boolean cached = true;
                            AppSettings2 settings = AppSettings2.getSettings();
                            if (deleted) {
                                // A removal clears stale update entries for the group, drops the
                                // key from the settings' database helper when there is one,
                                // notifies the listeners and returns without a refresh.
                                UpdateItemManager.getInstance(this.context).clearStaleItems(article.groupId);
                                String itemKey = article.getItemKey();
                                if ((settings.articleDbHelper != null) && (itemKey != null)) {
                                    settings.articleDbHelper.removeItem(itemKey);
                                }
                                Iterator it = this.listeners.iterator();
                                while (it.hasNext()) {
                                    GroupListener listener = (GroupListener) it.next();
                                    if (listener != null) {
                                        listener.onGroupDeleted(article);
                                    }
                                }
                                return;
                            }
                            // A refresh runs when the database held the item or the in-memory
                            // lookup still has it; otherwise the update is dropped.
                            if (newGroup) {
                                cached = true;
                            } else {
                                Article oldArticle = settings.lookupItem(article.getItemKey());
                                if (oldArticle == null) {
                                    cached = false;
                                }
                            }
                            if (cached) {
                                try {
                                    // The task reports back through this same handler with message
                                    // 21.
                                    new RefreshGroupTask(this.context, this.handler, article).start();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("CommandHandler", "exception in handlemsg : " + e.toString());
                    }
                }
                return;
            // Message 24 carries an ad id boxed as a Long.
            case 24:
                if ((msg.obj instanceof Long)) {
                    try {
                        notifyAdDeleted(((Long) msg.obj).longValue());
                    } catch (Exception e) {
                        LogUtil.e("CommandHandler", "exception in handlemsg : " + e.toString());
                    }
                }
                break;
        }
    }

    /**
     * Background job that reloads one article's detail, stores it and posts message 21 to the
     * handler it was given; nothing is posted when the fetch fails or returns no article.
     */
    static final class RefreshGroupTask extends JsonUtils {
        private Context context;
        private Handler handler;
        private Article group;

        public RefreshGroupTask(Context context, Handler handler, Article group) {
            super("RefreshGroupThread", IRequest.Priority.LOW);
            this.context = context;
            this.handler = handler;
            this.group = group;
        }

        /**
         * Returns the mediaCell of the fetched detail, or null when the fetch throws or returns
         * nothing; a Throwable is logged, not rethrown.
         */
        private static Article fetchGroup(ArticleDbHelper dbHelper, Article article) {
            ArticleExtraInfo extInfo = null;
            try {
                extInfo = ArticleQueryTask.fetchArticleDetail(dbHelper, article, true, "");
            } catch (Throwable t) {
                LogUtil.e("CommandHandler", "exception in AppData : " + t.toString());
            }
            if (extInfo != null) {
                return extInfo.mediaCell;
            }
            return null;
        }

        @Override
        public final void run() {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("CommandHandler", "RefreshGroupThread : start");
            }
            ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(this.context);
            // Without a database helper nothing is fetched and no message is sent.
            if (dbHelper != null) {
                Article article = fetchGroup(dbHelper, this.group);
                if (article != null) {
                    // The save call runs before message 21 is posted, so the listeners are
                    // notified only after it.
                    dbHelper.saveArticle(article);

                    Message msg = this.handler.obtainMessage(21, article);
                    this.handler.sendMessage(msg);
                }
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("CommandHandler", "RefreshGroupThread : stop");
                }
            }
        }
    }
}
