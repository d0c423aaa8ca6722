/*
 * Keeps one shared set of channel maps: the built-in defaults, the channels available to show
 * (selectedCategories) and the user's subscribed tabs, with "__all__" put first. The constructor
 * starts LoadLocalTask on a worker thread. That task reads the stored lists from the "category"
 * preferences through readLocalCategories and posts message 100 to the main-thread handler.
 * handleMsg then applies that result, notifies listeners and starts a RefreshTask, which posts 10
 * or 11 back. Only a reply whose requestId matches the newest request changes the available and
 * subscribed sets. Subscribed ids are written back through SaveCategoriesTask, and
 * refreshCategories limits how often later network refreshes run.
 */
package com.ss.android.article.base.feature.category.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.support.a.a.AppHelpers;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.ListenerCollection;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.bytedance.common.utility.concurrent.WorkerThread;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.prefs.SharedPrefsHelper;
import com.ss.android.article.base.feature.model.ItemInfo;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理频道列表：内置的频道集合能从远端更新，
 * 显示的 Tab 是用户选择的子集。
 */
public final class CategoryManager implements MessageHandler.HandlerCallback {

    private static final String TAG = "CategoryManager";

    private static final long INTERVAL_DEFAULT_LONG = 2 * 3600 * 1000L; // 之后的刷新间隔

    private static final long INTERVAL_DEFAULT_SHORT = 3600 * 1000L; // 本次启动首次刷新的间隔

    private static final long INTERVAL_REQUEST = 30 * 1000L;// 两次频道刷新的最小间隔

    /**
     * These keys are read here, and RefreshTask writes the list and version under the same literal
     * strings, so both sides must use the same names; all of them live in the "category"
     * preferences.
     */
    private static final String PREF_VERSION = "category_version";
    /**
     * Version value used whenever no usable stored state exists; RefreshTask also sends it when
     * there are no channel keys to send.
     */
    static final String PREF_VERSION_ZERO = "0";
    private static final String PREF_ALL_CATEGORIES = "category_list_v2";
    private static final String PREF_CHECKED = "subscribe_list";

    private static CategoryManager instance = null;

    /**
     * Lazily creates the single instance under the class lock; only the application context is
     * kept, so the caller's context is not held.
     */
    public static synchronized CategoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new CategoryManager(context);
        }
        return instance;
    }

    /**
     * Application context
     */
    public final Context appContext;
    /**
     * 内置的频道
     */
    public final Map<String, ItemInfo> categories;
    private Map<String, ItemInfo> cachedCategories;
    /**
     * 系统默认的种类（在用户取消掉所有选中的频道时显示）
     */
    private final Map<String, ItemInfo> defaultCategories;
    /**
     * "全部分类"的频道
     */
    public ItemInfo allCategory;
    /**
     * Supplies userCity for refresh requests and the version codes that choose the default stored
     * version in readLocalCategories.
     */
    private AppSettings2 appSettings;
    /**
     * 当前活动的频道
     */
    public final Map<String, ItemInfo> subscribedCategories;
    /**
     * Sent with each refresh request; replaced by the local load result and again by each accepted
     * server reply.
     */
    private String version;
    /**
     * Bound to the main looper, so handleMsg runs on the main thread even though LoadLocalTask and
     * RefreshTask post to it from worker threads.
     */
    MessageHandler mainHandler;

    public ListenerCollection<OnCategoriesChangedListener> listeners;
    
    /**
     * 已经读取了本地的 categories 数据
     */
    private boolean localLoaded;

    /**
     * 上次远端刷新数据的时间
     */
    private long lastRefreshTime;

    /**
     * 上次从网络请求数据的时间
     */
    private long lastRequestTime;

    /**
     * 请求的唯一id
     */
    private int requestId;
    /**
     * 标示这次启动是否是第一次刷新
     */
    private boolean firstRun;
    /**
     * 可用的频道
     */
    private final Map<String, ItemInfo> selectedCategories;
    /**
     * True while LoadLocalTask runs; together with localLoaded it stops loadLocalData from
     * starting a second read before the first one's message arrives.
     */
    private boolean loading;

    /**
     * Every map must be filled before loadLocalData at the end, because the worker thread it
     * starts reads categories and defaultCategories.
     */
    private CategoryManager(Context context) {
        this.mainHandler = new MessageHandler(Looper.getMainLooper(), this);
        this.listeners = new ListenerCollection<OnCategoriesChangedListener>();
        this.localLoaded = false;
        this.loading = false;
        this.lastRefreshTime = 0;
        this.lastRequestTime = 0;
        this.requestId = 0; // 请求的唯一id
        this.firstRun = true;
        this.defaultCategories = new LinkedHashMap<String, ItemInfo>();
        this.categories = new LinkedHashMap<String, ItemInfo>();
        this.selectedCategories = new LinkedHashMap<String, ItemInfo>();
        this.subscribedCategories = new LinkedHashMap<String, ItemInfo>();
        this.cachedCategories = new LinkedHashMap<String, ItemInfo>();

        appContext = context.getApplicationContext();
        appSettings = AppSettings2.getInstance();

        // The key "__all__" must match the literal that readLocalCategories uses and the key that
        // RefreshTask strips from the ids it sends.
        allCategory = new ItemInfo("__all__", context.getString(R.string.c7), "6286225228934679042");

        this.cachedCategories.put("__all__", allCategory);
        
        ItemInfo itemVideo = new ItemInfo("video", appContext.getString(R.string.ce));
        this.categories.put("video", itemVideo);
        // At this point categories holds only "video", so cachedCategories ends up with just
        // "__all__" and "video"; the puts below go into categories only.
        this.cachedCategories.putAll(this.categories);

        categories.put("news_hot", new ItemInfo("news_hot", appContext.getString(R.string.c_)));
        categories.put("news_local", new ItemInfo("news_local", "本地"));
        categories.put("news_society", new ItemInfo("news_society", appContext.getString(R.string.cc), "6215497899397089794"));
        categories.put("news_entertainment", new ItemInfo("news_entertainment", appContext.getString(R.string.c9), "6215497896830175745"));
        categories.put("组图", new ItemInfo("组图", appContext.getString(R.string.cb)));
        categories.put("news_car", new ItemInfo("news_car", appContext.getString(R.string.c8), "6215497898671475202"));
        categories.put("news_sports", new ItemInfo("news_sports", appContext.getString(R.string.cd), "6215497726554016258"));

        // Snapshot of all eight built-ins, used as the tabs when nothing is stored and as the
        // fallback ids when a server reply marks nothing default_add and no tab exists.
        defaultCategories.putAll(categories);

        SharedPrefsHelper.getInstance().getString2("category", PREF_VERSION, PREF_VERSION_ZERO);
        // Called last so that the background read sees the complete built-in maps.
        loadLocalData();
    }

    /**
     * 0 maps to the full channel list key and 1 to the subscribed-ids key; any other value gives
     * null, and SaveCategoriesTask then writes nothing.
     */
    static String getPrefKey(int key) {
        switch (key) {
            case 0:
                return CategoryManager.PREF_ALL_CATEGORIES;
            case 1:
                return CategoryManager.PREF_CHECKED;
            default:
                return null;
        }
    }

    /**
     * Serializes keys in iteration order, e.g. ["news_hot","video"] gives ["news_hot","video"] as
     * a JSON string; null keys give "[]", and an exception gives "".
     */
    public static String listToJsonString(Collection<String> keys) {
        try {
            JSONArray jsonArray = new JSONArray();
            if (keys != null) {
                for (String key : keys) {
                    jsonArray.put(key);
                }
            }
            return jsonArray.toString();
        } catch (Exception e) {
            LogUtil.warnWithTag(TAG, "exception in list2Str: " + e.toString());
        }
        return "";
    }

    /**
     * Fills categories from server-style JSON objects, keyed by "category" in array order.
     * setDefaultTipNew decides whether "tip_new" is read into hasMedia.
     */
    public static void parseCategories(Map<String, ItemInfo> categories, JSONArray jsonArray, boolean setDefaultTipNew)
            throws JSONException {
        if (categories == null || jsonArray == null) {
            return;
        }

        int length = jsonArray.length();
        if (length <= 0) {
            return;
        }
        // The clear comes after the empty check, so a null or empty array leaves the previous map
        // contents in place instead of emptying it.
        categories.clear();
        List<String> key_set = new ArrayList<String>();
        for (int i = 0; i < length; i++) {
            JSONObject categoryObject = jsonArray.optJSONObject(i);
            if (categoryObject == null) {
                continue;
            }

            String key = categoryObject.optString("category");
            String categoryId = categoryObject.optString("category_id");
            String concernId = categoryObject.optString("concern_id");
            String title = categoryObject.optString("name");
            // Entries with no key or name are skipped, and a repeated key keeps its first
            // occurrence because key_set records every accepted key.
            if (AppHelpers.isEmpty(key) || AppHelpers.isEmpty(title) || key_set.contains(key)) {
                continue;
            }

            key_set.add(key);
            String subtitle = categoryObject.optString("description");
            String iconUrl = categoryObject.optString("icon_url");
            int type = categoryObject.optInt("type");
            String reportTag = categoryObject.optString("web_url", null);

            ItemInfo item = new ItemInfo(categoryId, concernId, type, key, title, subtitle, iconUrl, reportTag);

            item.position = categoryObject.optInt("flags");

            // Types 1, 3, 4 and 6 are accepted as they are, type 5 also needs a non-empty source,
            // and any other type, including a missing one (optInt gives 0), is dropped with a
            // warning.
            boolean valid = false;
            if (!AppHelpers.isEmpty(item.key)) {
                switch (item.type) {
                    case 1: {
                        valid = true;
                        break;
                    }

                    case 3: {
                        valid = true;
                        break;
                    }

                    case 4: {
                        valid = true;
                        break;
                    }

                    case 5: {
                        valid = (!AppHelpers.isEmpty(item.source));
                        break;
                    }

                    case 6: {
                        valid = true;
                        break;
                    }
                }
            }

            if (!valid) {
                LogUtil.warnWithTag(TAG, "invalid category_item: " + type + " " + key + " " + reportTag);
                continue;
            }

            categories.put(key, item);
            if (setDefaultTipNew) {
                // hasMedia defaults to true when "tip_new" is absent, but it is only set on the
                // server path, where setDefaultTipNew is true.
                item.hasMedia = JsonUtils.optBoolean(categoryObject, "tip_new", true);
            }
            // "default_add" goes into hasVideo (default false); handleMsg subscribes exactly the
            // channels with this flag after a successful refresh.
            item.hasVideo = JsonUtils.optBoolean(categoryObject, "default_add", false);
        }
    }

    /**
     * 将频道转换为 JSON
     * 
     **/
    private static JSONObject categoryToJson(ItemInfo info) {
        // Writes the fields under the keys parseCategories reads back, so readLocalCategories can
        // round-trip the built-ins. If a put throws, the object filled so far is returned.
        if (info == null) {
            return null;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("category", info.key);
            jsonObject.put("category_id", info.url);
            jsonObject.put("concern_id", info.title);
            jsonObject.put("default_add", info.hasVideo);
            jsonObject.put("description", info.iconUrl);
            jsonObject.put("flags", info.position);
            jsonObject.put("icon_url", info.coverUrl);
            jsonObject.put("name", info.subtitle);
            jsonObject.put("tip_new", info.hasMedia);
            jsonObject.put("type", info.type);
            jsonObject.put("web_url", info.source);
            jsonObject.put("url", null);
        } catch(Exception e){
            // 忽略，返回已写入的部分
        }
        return jsonObject;
    }

    /**
     * Runs on the main thread with the worker's result; a null result changes nothing, and an
     * empty category list falls back to the built-ins.
     */
    private void applyLoadResult(CategoryLoadResult result) {
        if (result == null) {
            return;
        }

        // 首先设置可用的频道
        if (result.categories == null || result.categories.isEmpty()) {
            // With nothing stored, the built-ins become the available channels, the default set
            // becomes the tabs, and version resets to "0".
            this.selectedCategories.putAll(categories);
            setSubscribedCategories(defaultCategories);
            this.version = PREF_VERSION_ZERO;
        } else {
            this.version = result.version;
            // Channels the user already subscribes to get hasMedia cleared.
            for (ItemInfo ci : result.categories.values()) {
                boolean subscribed = result.subscribedIds.contains(ci.key);
                if (subscribed) {
                    ci.hasMedia = false;
                }
            }
            this.selectedCategories.clear();
            // selectedCategories must be filled before saving, because saveSubscribedCategories
            // keeps only ids it can find in this map.
            this.selectedCategories.putAll(result.categories);
            if (result.subscribedIds != null && !result.subscribedIds.isEmpty()) {
                saveSubscribedCategories(result.subscribedIds);
            }
        }
    }

    /**
     * 解析jsonStr
     * 
     **/
    private static void parseJsonStringList(String jsonStr, List<String> result) {
        // Appends each non-empty string to result; on malformed JSON the error is logged and
        // entries parsed before the failure stay in the list.
        if (!AppHelpers.isEmpty(jsonStr) && result != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0, length = jsonArray.length(); i < length; i++) {
                    String key = jsonArray.getString(i);
                    if (!AppHelpers.isEmpty(key)) {
                        result.add(key);
                    }
                }
            } catch (Exception e) {
                LogUtil.warnWithTag(TAG, "exception in str2list: " + e.toString());
            }
        }
    }

    /**
     * 设置当前订阅的频道（"全部分类"在最前）
     * 
     **/
    private void setSubscribedCategories(Map<String, ItemInfo> checked) {
        // A null or empty map leaves the current tabs untouched. Otherwise the map is rebuilt with
        // allCategory first; an "__all__" entry inside checked re-puts the same key and does not
        // move it.
        if (checked == null || checked.isEmpty()) {
            return;
        }
        if (allCategory == null) {
            allCategory = new ItemInfo("__all__", appContext.getString(R.string.c7));
        }
        subscribedCategories.clear();
        subscribedCategories.put(allCategory.key, allCategory);
        subscribedCategories.putAll(checked);
    }

    /**
     * 设置并保存订阅的频道
     * 
     * */
    private void saveSubscribedCategories(Collection<String> subscribedIds) {
        // Resolves ids against selectedCategories, plus allCategory's key, and drops the rest. For
        // example, ["__all__","news_hot","gone"] with news_hot available gives tabs {__all__,
        // news_hot}. If nothing resolves, setSubscribedCategories ignores the empty map and the
        // current tabs are saved again.
        if (subscribedIds == null) {
            return;
        }

        LinkedHashMap<String, ItemInfo> checked = new LinkedHashMap<String, ItemInfo>();
        for (String id : subscribedIds) {
            if (selectedCategories.containsKey(id)) {
                checked.put(id, selectedCategories.get(id));
            } else if (allCategory.key.equals(id)) {
                checked.put(id, allCategory);
            }
        }
        setSubscribedCategories(checked);
        Collection<String> checkedIds = subscribedCategories.keySet();
        if (checkedIds != null) {
            // A size of 1 means the tabs hold only the entry that setSubscribedCategories puts
            // first, so the user is warned that no real channel is selected.
            if (checkedIds.size() == 1) {
                // 如果只有一个频道 提示一下
                EventLogger.onEvent(appContext, "category", "pref_save_empty");
                UIUtils.showToast(appContext, appContext.getResources().getString(R.string.ca));
            }
            // Prefix key 1 resolves to "subscribe_list"; the write happens in the AsyncTask
            // background step, away from the main thread.
            SaveCategoriesTask task = new SaveCategoriesTask(1);
            task.execute(new String[] { listToJsonString(checkedIds)});
        }
    }

    /**
     * 将List<ItemInfo>转化为jsonArray
     * 
     **/
    private static JSONArray categoriesToJsonArray(Collection<ItemInfo> values) {
        // Returns null for an empty collection, which makes readLocalCategories pass a null
        // default for the stored list.
        if (values == null || values.isEmpty()) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        try {
            for (ItemInfo info : values) {
                JSONObject jsonObject = categoryToJson(info);
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithTag(TAG, "exception in list2jarray : " + e.toString());
        }
        return jsonArray;
    }

    /**
     * Incrementing requestId makes this the only request whose reply handleMsg accepts. The
     * subscribed tabs are copied into the request, so RefreshTask's edits do not touch the live
     * map.
     */
    private void startRefreshThread() {
        requestId++;
        CategoryRequest request = new CategoryRequest(requestId);
        request.userCity = appSettings.userCity;
        request.version = version;
        request.categories.putAll(subscribedCategories);
        // lastRequestTime is stamped only when the network is up, so an attempt made offline does
        // not start the 30-second wait.
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            lastRequestTime = System.currentTimeMillis();
        }
        RefreshTask task = new RefreshTask(this, request);
        WorkerThread t = new WorkerThread(task, "CategoryList-Thread", true);
        t.start();
    }

    /**
     * 开启线程 从本地读取数据
     * 
     **/
    private void loadLocalData() {
        if (localLoaded || loading) {
            return;
        }
        loading = true;
        LoadLocalTask task = new LoadLocalTask(this);
        WorkerThread t = new WorkerThread(task, "Category-LoadLocalData-Thread", false);
        t.start();
    }

    /**
     * "__all__" is checked first, so allCategory is returned whether or not selectedCategories
     * holds that key; any other id looks up the available channels and may give null.
     */
    public final ItemInfo getCategory(String categoryId) {
        if (allCategory.key.equals(categoryId)) {
            return allCategory;
        }
        return this.selectedCategories.get(categoryId);
    }

    /**
     * Null entries are skipped. changed is true only after an accepted server reply and false
     * after a local load or message 101.
     */
    private void notifyListeners(boolean changed) {
        for (OnCategoriesChangedListener listener : this.listeners) {
            if (listener != null) {
                listener.onCategoriesChanged(changed);
            }
        }
    }

    public final void notifyListenersUnchanged() {
        notifyListeners(false);
    }

    /**
     * Does nothing without a device id. The interval is one hour on the first call of this process
     * and two hours afterwards, unless the server setting overrides it: categoryRefreshInterval
     * 1800 (seconds) becomes 1,800,000 ms. lastRefreshTime starts at 0, so the first call always
     * passes the interval check.
     */
    public final void refreshCategories() {
        if (AppHelpers.isEmpty(AppLog.getDeviceId())) {
            return;
        }
        final long curTime = System.currentTimeMillis();
        long interval = (firstRun ? INTERVAL_DEFAULT_SHORT : INTERVAL_DEFAULT_LONG);
        // firstRun is used up on the first call even when that call ends up not refreshing.
        firstRun = false;
        long refresh_interval = AppSettings2.getInstance().categoryRefreshInterval * 1000L; // 获取更新的时间
        if (refresh_interval > 0) {
            interval = refresh_interval;
        }

        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag(TAG, "interval=" + (interval / 1000L));
        }

        if ((curTime - lastRefreshTime) < interval) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag(TAG, "do not refresh category now. count down "
                        + ((interval - (curTime - lastRefreshTime)) / 1000L) + "s.");
            }
        } else {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag(TAG, "more " + ((curTime - lastRefreshTime - interval) / 1000L) + "s.");
            }

            // 两次刷新间隔大于30s才更新
            if ((curTime - lastRequestTime) >= INTERVAL_REQUEST && (NetworkUtils.isNetworkAvailable(appContext) || !localLoaded)) {
                if (!localLoaded) {
                    // The local load finishes in handleMsg, which starts the network refresh
                    // itself, so only one of the two paths runs here.
                    loadLocalData();
                } else {
                    startRefreshThread();
                }
            }
        }
    }

    /**
     * 读取本地的的categoryItem
     * 
     **/
    final CategoryLoadResult readLocalCategories() {
        CategoryLoadResult result = new CategoryLoadResult();
        JSONArray jsonArray = categoriesToJsonArray(categories.values());
        String json = (jsonArray != null ? jsonArray.toString() : null);

        String def = defaultCategories.keySet().toString();
        String result_1 = SharedPrefsHelper.getInstance().getString2("category", PREF_ALL_CATEGORIES, json);
        String search_ids = SharedPrefsHelper.getInstance().getString2("category", PREF_CHECKED, "");
        JSONArray defaultSubscribed = new JSONArray();
        defaultSubscribed.put("__all__");
        defaultSubscribed.put("news_hot");
        String defaultVersion = PREF_VERSION_ZERO;
        // Default version when none is stored: "2" with no previous version code recorded, "1"
        // after the app version code changed, otherwise "0"; a stored value always wins.
        if (appSettings.lastVersionCode <= 0) {
            defaultVersion = "2";
        } else if (appSettings.lastVersionCode != appSettings.versionCode) {
            defaultVersion = "1"; // 版本号不同时
        }
        result.version = SharedPrefsHelper.getInstance().getString2("category", PREF_VERSION, defaultVersion);
        if (!AppHelpers.isEmpty(result_1)) {
            try {
                JSONArray jsonArray2 = new JSONArray(result_1);
                parseCategories(result.categories, jsonArray2, false);
            } catch (Exception e) {
                LogUtil.errorWithTag(TAG, "exception in loadLocalData : " + e.toString());
            }
        }
        parseJsonStringList(search_ids, result.subscribedIds);
        // With no stored subscribed ids, the default keys are used and version is forced to "0",
        // the same value used when nothing is stored.
        if (result.subscribedIds.isEmpty()) {
            parseJsonStringList(def, result.subscribedIds);
            result.version = PREF_VERSION_ZERO;
        }
        // 添加统计
        if (result.subscribedIds != null && result.subscribedIds.size() == 1) {
            // 只有一个频道时上报
            EventLogger.onEvent(appContext, "category", "pref_read_empty");
        }
        return result;
    }

    @Override
    public final void handleMsg(Message msg) {
        // Runs on the main thread. 100 comes from LoadLocalTask, 10 and 11 from RefreshTask, and
        // 101 only notifies listeners.
        switch (msg.what) {
            case MESSAGE_LOAD_LOCAL_CATEGORIES: {
                // Clearing loading before applying the result lets a later loadLocalData run again
                // only if localLoaded were still false.
                loading = false;
                CategoryLoadResult result = null;
                if (msg.obj instanceof CategoryLoadResult) {
                    result = (CategoryLoadResult) msg.obj;
                }
                applyLoadResult(result);
                localLoaded = true;
                notifyListenersUnchanged();
                // After a local load a network refresh always starts, without the interval or
                // 30-second checks in refreshCategories.
                startRefreshThread();
                break;
            }
            case MESSAGE_REQUEST_SUCCESS:
            case MESSAGE_REQUEST_FAILED: {
                if (!(msg.obj instanceof CategoryRequest)) {
                    return;
                }
                CategoryRequest request = (CategoryRequest) msg.obj;
                // Replies from older requests are dropped, so only the request made by the latest
                // startRefreshThread can change state.
                if (request == null || request.requestId != requestId) {
                    EventLogger.onEvent(appContext, "category", "query_invalid");
                    return;
                }

                // Set on failure too: a request that failed before a response body was read still
                // has refreshTime 0, so the interval check passes on the next refreshCategories
                // and only the 30-second gate applies.
                this.lastRefreshTime = request.refreshTime;
                if (msg.what != MESSAGE_REQUEST_SUCCESS) {
                    EventLogger.onEvent(appContext, "category", "response_not_ok");
                    return;
                }

                if (request.categories.isEmpty()) {
                    EventLogger.onEvent(appContext, "category", "response_empty");
                    return;
                }
                // 将默认添加的频道加入订阅
                List<String> new_selected = new ArrayList<String>();
                for (ItemInfo info : request.categories.values()) {
                    if (info.hasVideo) {
                        new_selected.add(info.key);
                    }
                }
                if (new_selected.isEmpty()) {
                    // 默认添加的频道个数为空时上报
                    EventLogger.onEvent(appContext, "category", "response_nothing_add");
                }

                // If the server marks nothing and there are no tabs at all, the built-in default
                // keys are subscribed so the tab bar is not left empty.
                if (new_selected.isEmpty() && subscribedCategories.isEmpty()) {
                    new_selected.addAll(defaultCategories.keySet());
                }
                // Merges rather than replaces, so available channels missing from this reply
                // remain resolvable. This must come before saveSubscribedCategories so the new ids
                // are found.
                selectedCategories.putAll(request.categories);
                this.version = request.version;
                saveSubscribedCategories(new_selected);
                notifyListeners(true);
                break;
            }
            case CategoryManager.MESSAGE_NOTIFY_LISTENERS: {
                notifyListenersUnchanged();
            }
        }
    }

    public interface OnCategoriesChangedListener {
        void onCategoriesChanged(boolean changed);
    }

    /**
     * These values are also written as literals in LoadLocalTask (100) and RefreshTask (10 and
     * 11), so the two places must change together.
     */
    private static final int MESSAGE_LOAD_LOCAL_CATEGORIES = 100;
    static final int MESSAGE_NOTIFY_LISTENERS = MESSAGE_LOAD_LOCAL_CATEGORIES + 1;
    private static final int MESSAGE_REQUEST_SUCCESS = 10;
    private static final int MESSAGE_REQUEST_FAILED = 11;
    /**
     * Built on the worker thread by readLocalCategories and handed to the main thread in msg.obj.
     */
    static final class CategoryLoadResult {
        public String version;
        public Map<String, ItemInfo> categories = new LinkedHashMap<String, ItemInfo>();
        public List<String> subscribedIds = new ArrayList<String>();
    }

    /**
     * Carries a copy of the subscribed tabs to RefreshTask and returns the parsed server channels,
     * version and refreshTime in the same object. requestId links the reply to the request that
     * made it.
     */
    public static final class CategoryRequest {
        public final int requestId;
        public long refreshTime;
        public String userCity;
        public String version;
        public final Map<String, ItemInfo> categories;

        public CategoryRequest(int requestId) {
            this.requestId = requestId;
            this.categories = new LinkedHashMap<String, ItemInfo>();
        }
    }

    /**
     * Writes one string under the preference key chosen by getPrefKey; callers pass a String array
     * whose first element is the value.
     */
    final class SaveCategoriesTask extends AsyncTask {
        private String prefKey;

        public SaveCategoriesTask(Integer integer) {
            prefKey = getPrefKey(integer);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // A missing key, missing params or a null value ends the task without writing
            // anything.
            if (AppHelpers.isEmpty(prefKey) || params == null || params.length <= 0) {
                return null;
            }
            String value = ((String[])params)[0];
            if (value == null) {
                return null;
            }
            final SharedPreferences.Editor edit = SharedPrefsHelper.getInstance().getEditor("category");
            edit.putString(SharedPrefsHelper.resolveKey("category", prefKey), value);
            PrefsEditorHelper.apply(edit);
            return null;
        }
    }
}
