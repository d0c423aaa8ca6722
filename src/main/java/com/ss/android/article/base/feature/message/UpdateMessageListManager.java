/*
 * Fetches, caches and restores a user's list of update messages or notifications on top of
 * BaseUpdateListManager. The type passed to super (4 with an action type, 5 without) picks the
 * request URL in requestUpdateList and the SharedPreferences file in getPrefName, so reads and
 * writes of one instance meet in one cache file. init raises the stopped and suspended flags and
 * starts LoadListTask, which parses the cached JSON list in the background and, in onPostExecute,
 * seeds topItems and items, clears suspended and may trigger a network load. saveTopItems writes
 * the current list back through SaveListTask under keys built by keyOf.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.update.digg.BaseUpdateListManager;
import com.ss.android.article.base.feature.update.model.FeedHolder;
import com.ss.android.article.base.feature.update.model.FeedTag;
import com.ss.android.article.base.feature.update.model.FeedItem;
import com.ss.android.article.base.prefs.SharedPrefsHelper;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UpdateMessageListManager extends BaseUpdateListManager {
    /**
     * When true, each request adds from_home=1.
     */
    boolean fromHome = false;
    /**
     * A positive value lets requests go out even when not logged in, and is sent as user_id.
     */
    long userId2 = 0;
    /**
     * Set only by the two-argument constructor; it is sent as action_type and, for comment or
     * digg, selects a separate cache file.
     */
    private String actionType;

    public UpdateMessageListManager(Context context) {
        // Type 5 requests UPDATE_NOTIFICATION_URL and caches under sp_update_notification.
        super(context, 5);
    }

    public UpdateMessageListManager(Context context, String actionType) {
        // Type 4 requests UPDATE_MESSAGE_URL; actionType narrows both the request and the cache
        // file.
        super(context, 4);
        this.actionType = actionType;
    }

    @Override
    public final FeedItem parseItem(JSONObject jsonObject) {
        return UpdateMessage.fromJson(jsonObject);
    }

    @Override
    public final FeedHolder wrapItem(FeedItem item) {
        // The cast relies on every item reaching here being an UpdateMessage, as produced by
        // parseItem; any other FeedItem throws ClassCastException.
        UpdateMessage updateMessage = (UpdateMessage) item;
        return new FeedHolder(updateMessage);
    }

    /**
     * 由子类负责请求数据，直接返回网络请求的json string
     */
    @Override
    public final String requestUpdateList(RequestState token) {
        UrlBuilder builder = new UrlBuilder();
        if (type == 4) {
            builder.baseUrl = AppUrls.UPDATE_MESSAGE_URL;
        } else if (type == 5){
            builder.baseUrl = AppUrls.UPDATE_NOTIFICATION_URL;
        }
        String jsonStr = null;
        // With neither a positive userId2 nor a login, no request is made and null is returned.
        if (userId2 > 0 || accountManager.isLogin) {
            builder.addParam("count", 20);
            if (fromHome) {
                builder.addParam("from_home", 1);
            }
            if(userId2 > 0){
                builder.addParam("user_id",userId2);
            }
            // A cursor of 0 sends no cursor at all; otherwise a refresh sends it as min_cursor and
            // a load-more as max_cursor.
            if (token.cursor > 0) {
                builder.addParam(token.refresh ? "min_cursor" : "max_cursor", token.cursor);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(actionType)) {
                builder.addParam("action_type", actionType);
            }
            String url = builder.toString();

            // Any exception from the request leaves jsonStr null, so the caller sees the same
            // result as in the not-logged-in case.
            try {
                jsonStr = NetworkUtils.executeGet(204800, url);
                if (LogUtil.isDebugEnabled() && !android.support.a.a.AppHelpers.isEmpty(jsonStr)) {
                    LogUtil.debugWithTag("UpdateMessageListManager", jsonStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonStr;
    }

    @Override
    public final void saveTopItems(long userId, long lastRefreshTime, List cachedUpdateList) {
        // The arguments are reordered here because the SaveListTask constructor takes
        // (lastRefreshTime, list, userId); the JSON building and pref writes run on the AsyncTask
        // instead of the calling thread.
        new SaveListTask(lastRefreshTime, cachedUpdateList, userId).execute();
    }

    @Override
    public final void onItemsLoaded(List newUpdateList) {
        if (type != 4 || newUpdateList == null || !newUpdateList.isEmpty()) {
        }
    }

    @Override
    public final boolean shouldSaveTop() {
        // Returns true for every type.
        return true;
    }

    @Override
    public final boolean canLoad(int type) {
        // Only types 4 and 5 are loadable, matching the two URLs chosen in requestUpdateList.
        switch (type) {
            case 4:
            case 5:
                return true;
        }
        return false;
    }

    @Override
    public final void init() {
        // Both flags are raised before the cache read starts; LoadListTask.onPostExecute clears
        // suspended once the cached list has been handled.
        stopped = true;
        suspended = true;
        new LoadListTask().execute();
    }

    protected final String getPrefName()
    {
        String prefName;
        // Type 4 with action comment gives sp_update_reply_msg, with digg sp_update_digg_msg, and
        // with any other action sp_update_msg; every other type shares sp_update_notification.
        // LoadListTask and SaveListTask both call this, which is how the load finds what the save
        // stored.
        if (type != 4)
        {
            prefName = "sp_update_notification";
        }
        else
        {
            prefName = "sp_update_msg";
            if ("comment".equals(actionType))
            {
                prefName = "sp_update_reply_msg";
            } else if ("digg".equals(actionType))
            {
                prefName = "sp_update_digg_msg";
            }
        }
        return prefName;
    }

    /**
     * Reads the cached list off the main thread and applies it to the outer manager in
     * onPostExecute.
     */
    final class LoadListTask extends AsyncTask
    {
        private UpdateMessageListManager owner;

        LoadListTask()
        {
            super();
            owner = UpdateMessageListManager.this;
        }

        private BaseUpdateListManager.RequestState<UpdateMessage> loadUpdates()
        {
            RequestState state = null;
            long userId = 0;
            long currTime = 0;
            String prefName = owner.getPrefName();
            // Keys are prefName@name, e.g. sp_update_msg@last_time; a missing user id reads back
            // as the default used by SharedPrefsHelper.getLong.
            currTime = SharedPrefsHelper.getInstance().getLong(prefName, UpdateMessageListManager.keyOf(prefName, "last_time"));
            userId = SharedPrefsHelper.getInstance().getLong(prefName, UpdateMessageListManager.keyOf(prefName, "user_id"));
            String updatesStr = SharedPrefsHelper.getInstance().getString(prefName, UpdateMessageListManager.keyOf(prefName, "update_list"), null);
            List updateList = new ArrayList();
            // A missing or empty cache string leaves updateList empty, so state stays null.
            if (!android.support.a.a.AppHelpers.isEmpty(updatesStr))
                try
                {
                    if (LogUtil.isDebugEnabled() && !android.support.a.a.AppHelpers.isEmpty(updatesStr))
                    {
                        LogUtil.debugWithTag("UpdateMessageListManager LoadListTask", updatesStr);
                    }
                    // Entries for which UpdateMessage.fromJson returns null are skipped; an
                    // exception mid-array stops parsing but keeps the holders already added.
                    JSONArray jsonArray = new JSONArray(updatesStr);
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        UpdateMessage msg = UpdateMessage.fromJson(jsonObject);
                        if (msg != null)
                            updateList.add(new FeedHolder(msg));
                    }

                }
                catch (Exception e)
                {
                }
            // The cache is used only when it has items and was saved for a positive user id; the
            // RequestState carries that user id and the saved last_time as its fetch time.
            if ((!updateList.isEmpty()) && (userId > 0))
            {
                state = new RequestState(0, false, 0L, userId, 2);
                state.items = updateList;
                state.fetchTime = currTime;
            }
            return state;
        }

        @Override
        protected final Object doInBackground(Object[] params)
        {
            return loadUpdates();
        }

        @Override
        protected final void onPostExecute(Object result)
        {
            RequestState updates = (RequestState) result;
            // suspended is cleared whether or not the cache is applied.
            this.owner.suspended = false;
            // Cached items are applied only if nothing has been loaded yet, the live list is still
            // empty, and the cache belongs to the current user or no user id is set.
            if ((!this.owner.loaded) && (updates != null) && (updates.items != null) && (!updates.items.isEmpty()) && (this.owner.items.isEmpty()) && ((this.owner.userId <= 0) || (this.owner.userId == updates.userId)))
            {
                this.owner.topItems.clear();
                this.owner.topItems.addAll(updates.items);
                // topItems is refilled either way, but items, cursors and listeners change only
                // when no load is running and the user is logged in, so a load already in progress
                // keeps its own cursors.
                if ((!this.owner.loading) && (this.owner.accountManager.isLogin))
                {
                    // minCursor comes from the first cached holder and maxCursor from the last;
                    // e.g. three holders with cursors 900, 800, 700 give minCursor 900 and
                    // maxCursor 700.
                    this.owner.minCursor = ((FeedHolder) updates.items.get(0)).cursor;
                    this.owner.maxCursor = ((FeedHolder) updates.items.get(-1 + updates.items.size())).cursor;
                    this.owner.hasMore = true;
                    this.owner.items.addAll(this.owner.topItems);
                    this.owner.notifyListeners(true, 0, -1, null);
                }
            }
            // If items is still empty after the cache step, loadMoreIfNeeded is called.
            if (this.owner.items.isEmpty())
                this.owner.loadMoreIfNeeded();
        }
    }

    /**
     * Serialises the given list to JSON and stores it with the refresh time and user id in the
     * manager's pref file.
     */
    final class SaveListTask extends AsyncTask
    {
        private UpdateMessageListManager owner;
        private final long userId;
        private long lastTime;
        private List<FeedTag> updates;

        public SaveListTask(long lastRefreshTime, List<FeedTag> curList, long uid)
        {
            super();
            owner = UpdateMessageListManager.this;
            userId = uid;
            lastTime = lastRefreshTime;
            updates = curList;
        }

        private Void saveUpdates()
        {
            // An empty list writes nothing, so the previously saved cache stays in place.
            if (!this.updates.isEmpty())
                try
                {
                    JSONArray jsonArray = new JSONArray();
                    for (FeedTag update : updates) {
                        // Each FeedTag's tagName must be a JSON object string; one bad entry
                        // throws and aborts the whole save, which is only logged as a warning.
                        JSONObject jsonObject = new JSONObject(update.tagName);
                        jsonArray.put(jsonObject);
                    }
                    String str = jsonArray.toString();
                    if (LogUtil.isDebugEnabled() && !android.support.a.a.AppHelpers.isEmpty(str))
                    {
                        LogUtil.debugWithTag("UpdateMessageListManager SaveListTask", str);
                    }

                    String prefName = owner.getPrefName();
                    // All three keys go through one editor and are applied together, and they are
                    // the same three keys LoadListTask reads.
                    SharedPreferences.Editor edit = SharedPrefsHelper.getInstance().getEditor(prefName);
                    edit.putLong(SharedPrefsHelper.getInstance().resolveKey(prefName, UpdateMessageListManager.keyOf(prefName, "last_time")), lastTime);
                    edit.putString(SharedPrefsHelper.getInstance().resolveKey(prefName, UpdateMessageListManager.keyOf(prefName, "update_list")),str);
                    edit.putLong(SharedPrefsHelper.getInstance().resolveKey(prefName, UpdateMessageListManager.keyOf(prefName, "user_id")), userId);
                    PrefsEditorHelper.apply(edit);
                }
                catch (Exception e)
                {
                    LogUtil.warnWithTag("UpdateMessageListManager", "save update list exception: " + e);
                }
            return null;
        }

        @Override
        protected final Object doInBackground(Object[] params)
        {
            return saveUpdates();
        }
    }

    /**
     * Joins pref name and key with @, e.g. keyOf("sp_update_msg", "user_id") gives
     * sp_update_msg@user_id.
     */
    static String keyOf(String pref,String key)
    {
        return pref + "@" + key;
    }
}
