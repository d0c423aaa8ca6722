/*
 * Runs the query cycle for one feed category and merges each result into observable lists. It
 * builds an ArticleQueryObj from the current list and category settings and starts an
 * ArticleQueryTask that is handed `callback`. Results come back through the ArticleQueryListener
 * methods, which drop any result whose id is not the current `queryId`. Observable fields
 * (loading, refreshing, feedStatus, tipInfo, feedItems, recommendItems) carry state to the UI, and
 * a weakly held FeedListener is asked to redraw and is told when a list arrives. The usual order
 * is setCategory, then query, which passes through shouldQuery before performQuery. Analytics go
 * through logEvent, which can hold events until flushEvents.
 */
package com.ss.android.article.base.feature.feed.preload;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.MonitorLogger;
import com.bytedance.article.common.util.JsonBuilder;
import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.databinding.ObservableArrayList;
import com.bytedance.common.databinding.ObservableField;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.feed.presenter.FeedHandler;
import com.ss.android.article.base.feature.feed.presenter.FeedListState;
import com.ss.android.article.base.feature.feed.presenter.LastReadDataManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.VideoItem;
import com.ss.android.article.base.util.ErrorReporter;
import com.ss.android.article.common.action.ActionServiceProxy;
import com.ss.android.article.common.module.LinkItem;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.NetworkHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.AppBase;
import com.ss.android.ad.action.AdActions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own query listener, so every result handler first checks the result against
 * `queryId` before touching any list.
 */
public final class FeedQueryController implements ArticleQueryListener {
    /**
     * Last-read bookkeeping. setCategory loads both values from the stored entry. A fresh network
     * load moves this value into previousReadTime and replaces it with the load time.
     */
    private long latestReadTime;
    /**
     * Saved as the stored entry's `time` after each fresh network load, so the entry keeps the
     * load time from before the latest one.
     */
    private long previousReadTime;
    /**
     * Starts as a reference to null rather than null itself, so `listener.get()` can always be
     * called. Every use checks the result for null because the listener may be collected.
     */
    public WeakReference<FeedListener> listener = new WeakReference<>(null);
    public FeedItemInfo category;
    /**
     * Starts at 0. onQueryResultWithFlag replaces it with the result's userId when concern is
     * enabled, the query forced network and `category.count` is 1 or 2. Every query object and
     * several events carry it.
     */
    public final ObservableField<Long> concernId = new ObservableField<>(0L);
    /**
     * True from performQuery until a result arrives. shouldQuery refuses new queries while it is
     * set, unless a switch has cleared it first.
     */
    public final ObservableField<Boolean> loading = new ObservableField<>(false);
    /**
     * Records whether the last started task reported that it will not try local data.
     */
    private ObservableField<Boolean> remoteFetched = new ObservableField<>(false);
    /**
     * Marks a top-of-list query. Results that arrive while it is set are merged at the head of the
     * list; otherwise they are appended as load-more.
     */
    public final ObservableField<Boolean> refreshing = new ObservableField<>(false);
    public final ObservableArrayList<LinkItem> recommendItems = new ObservableArrayList<>();
    public final ObservableArrayList<CellRef> feedItems = new ObservableArrayList<>();
    /**
     * Mutated in place (state, lastTime, lastBehotTime, loading, canRefresh, hasMore), then
     * announced with notifyChange, because changing its fields does not fire the observable by
     * itself.
     */
    public final ObservableField<FeedListState> feedStatus = new ObservableField<>(new FeedListState());
    private ObservableField<Boolean> localNewsFlag = new ObservableField<>(false);
    public final ObservableField<TipInfo> tipInfo = new ObservableField<>(null);
    /**
     * Holds the cells from recent refreshes in the clear-refresh modes. Pinned items are removed
     * from it or unstuck alongside feedItems.
     */
    private ObservableArrayList<CellRef> historyItems = new ObservableArrayList<>();
    /**
     * Incremented by every performQuery and by every switch. Results carry it back in
     * `categoryId`, and any result whose value differs is ignored.
     */
    public int queryId = 0;
    /**
     * Sent as the query's pinned list. Depending on the result's loadState, these cells are
     * removed from the lists or unstuck, and a merged refresh replaces them with the result's
     * adList.
     */
    public final ArrayList<CellRef> pendingItems = new ArrayList<>();
    /**
     * Weak, so a finished task can be collected. cancelQuery cancels whatever it still points to.
     */
    public WeakReference<ArticleQueryTask> currentQuery = null;
    /**
     * Taken from the result's refreshReason after a load-more that is not a refresh.
     */
    public int nextOffset = 0;

    /**
     * Set only for option type 0. onQueryResult uses it to log the automatic-enter refresh.
     */
    public boolean autoEnter = false;
    public final FeedHandler callback = new FeedHandler(this);
    /**
     * Holds the prefetch decision of the last successful result when no follow-up refresh was
     * started. performQuery clears it.
     */
    public boolean prefetching = false;
    /**
     * Zero disables throttling: isRequestIntervalPassed compares against it, and 0 is always more
     * than a second in the past.
     */
    private long lastRequestTime = 0;

    /** 清空rows标志 **/
    public boolean clearPending = false;

    /**
     * 本次网络请求数据回调前，是否清空过feedItems中的数据
     */
    public boolean hasRefreshed = false;

    /** Cleared by the page's first layout, which runs the automatic first query once per provider. */
    public boolean isFirstLoad = true;


    /**
     * Resolves through the application instance's resources, so no Context has to be passed.
     */
    private static String getString3(@StringRes int resId) {
        return AppBase.getInstance().getResources().getString(resId);
    }

    /**
     * While true, logEvent queues events instead of sending them. flushEvents turns it off and
     * sends the queue.
     */
    public boolean eventsBuffered = false;
    private List<PendingEvent> bufferedEvents = new ArrayList<>();

    /**
     * Timing stamps from gesture start and end, explicit fetch, preload and refresh.
     * reportFetchTiming reads them and resets all five to 0.
     */
    public long gestureTime = 0;
    public long gestureEndTime = 0;
    public long fetchStartTime = 0;
    private long prefetchTime = 0;
    public long refreshStartTime = 0;

    /**
     * Queued events keep their context-free data and are later sent with the application context,
     * not the context passed here.
     */
    private void logEvent(Context context, String tag, String label, long value, JSONObject extra) {
        if (eventsBuffered) {
            bufferedEvents.add(new PendingEvent(tag, label, value, extra));
        } else {
            EventLogger.onEvent(context, tag, label, value, 0, extra);
        }
    }

    /**
     * Appends one marker cell to the tail. It is used only in the clear-all refresh mode, and only
     * for the main category.
     */
    private static void addEndMarker(List<CellRef> list) {
        CellRef endMarker = new CellRef(-11);
        list.add(endMarker);
    }

    /**
     * Passing false resets the stamp to 0, which makes the next isRequestIntervalPassed call
     * return true at once.
     */
    private void updateRequestTime(boolean record) {
        lastRequestTime = record ? System.currentTimeMillis() : 0;
    }

    /**
     * Passes the four flags through unchanged. Nothing happens once the listener has been
     * collected.
     */
    private void notifyListReceived(boolean requestedData, boolean requestedData1, boolean prefetching1, boolean done) {
        if (listener.get() != null) {
            listener.get().onArticleListReceived(requestedData, requestedData1, prefetching1, done);
        }
    }

    /**
     * Picks one start stamp. For a top refresh (maxBehotTime > 0) it uses refreshStartTime;
     * otherwise the first non-zero of gestureTime, fetchStartTime and prefetchTime. The end time
     * is now plus 200 ms. For example, with gestureTime 10 000 and a current time of 10 500, total
     * is 700. An event is sent only when the result has a positive prevCursor or nextCursor and
     * total is positive.
     */
    private void reportFetchTiming(ArticleQueryObj queryObj) {
        if (queryObj != null) {
            long now = System.currentTimeMillis() + 200;
            long totalTime = 0;
            if (queryObj.maxBehotTime > 0) {
                if (refreshStartTime > 0) {
                    totalTime = now - refreshStartTime;
                }
            } else if (gestureTime > 0) {
                totalTime = now - gestureTime;
            } else if (fetchStartTime > 0) {
                totalTime = now - fetchStartTime;
            } else if (prefetchTime > 0) {
                totalTime = now - prefetchTime;
            }
            // The stamps are reset below even when nothing is sent, so a stamp never spans two
            // results.
            if (queryObj != null && (queryObj.prevCursor > 0 || queryObj.nextCursor > 0)) {
                if (totalTime > 0) {
                    String eventName = "channel_fetch";
                    JSONObject json = new JSONObject();
                    try {
                        // Type 2 categories report the concern id in both the concern_id and
                        // category keys; others report the group id.
                        if (category.type == 2) {
                            json.put("concern_id", concernId.get());
                            json.put("category", concernId.get());
                        } else {
                            json.put("category", category.groupId);
                        }
                        if (queryObj.maxBehotTime > 0) {
                            json.put("is_refresh", 0);
                        } else {
                            json.put("is_refresh", 1);
                        }
                        if (queryObj.isFirstPage) {
                            json.put("has_retryed", 1);
                        } else {
                            json.put("has_retryed", 0);
                        }
                        if (prefetchTime > 0) {
                            json.put("is_prefetch", 1);
                        } else {
                            json.put("is_prefetch", 0);
                        }
                        json.put("total", totalTime);
                        // Gesture duration is reported only for non-refresh queries whose gesture
                        // end is later than its start.
                        if (queryObj.maxBehotTime <= 0 && gestureTime > 0 && gestureEndTime > gestureTime) {
                            json.put("gesture_duration", (gestureEndTime - gestureTime));
                        }
                        // The network, parse and database breakdown comes from the result object
                        // and is added only when prevCursor is positive.
                        if (queryObj.prevCursor > 0) {
                            json.put("gesture_to_net", queryObj.renderTime - gestureEndTime);
                            json.put("network", queryObj.prevCursor);
                            json.put("net_to_parse", queryObj.readTimeMillis - queryObj.loadDuration);
                            json.put("parse_data_duration", queryObj.parseDuration);
                            json.put("parse_to_db", queryObj.networkTime - queryObj.sessionStart);
                            json.put("db_duration", queryObj.sessionEnd);
                        }
                        // A positive nextCursor adds the local time and renames the event to
                        // channel_fetch_local, even if network fields were also added.
                        if (queryObj.nextCursor > 0) {
                            json.put("local", queryObj.nextCursor);
                            eventName = "channel_fetch_local";
                        }
                        if (queryObj.maxBehotTime > 0) {
                            json.put("db_to_show", now - queryObj.responseTime);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MonitorLogger.monitorEvent(eventName, json);
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debugWithTag(eventName, json.toString());
                    }
                }
            }
            // Cleared for any non-null result, so the next measurement starts from fresh stamps.
            gestureTime = 0;
            fetchStartTime = 0;
            gestureEndTime = 0;
            prefetchTime = 0;
            refreshStartTime = 0;
        }
    }

    /**
     * Filters the list in place through its iterator, so the list must support removal. Null rows
     * are kept.
     */
    private static void removeInvisibleItems(List<CellRef> lists) {
        if (lists != null) {
            Iterator<CellRef> iterator = lists.iterator();
            while (iterator.hasNext()) {
                CellRef row = iterator.next();
                if (row != null) {
                    boolean remove = false;
                    // Article cells are removed only when their ad tracking data reports they
                    // should be hidden. Cells without tracking data stay.
                    if (row.cellType == 0) {
                        Article article = row.article;
                        if (article != null) {
                            BaseApplication context = AppBase.getInstance();
                            if (article.adTrackData != null) {
                                remove = article.adTrackData.shouldHide(context);
                            }
                        }
                    } else if (row.cellType == 10) {
                        // Type 10 cells are removed by default. A valid item stays when its
                        // package is not installed; if the package is installed, the item's own
                        // shouldHide decides.
                        VideoItem item = row.appAd;
                        remove = true;
                        if (item != null && item.isValid()) {
                            if (!ArticleFilter.isPackageInstalled(AppBase.getInstance(), item.packageName)) {
                                remove = false;
                            } else {
                                remove = item.shouldHide(AppBase.getInstance());
                            }
                        }
                    }
                    if (remove) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    // Shows placeholder rows first, then starts a refresh
    private void requestRefresh() {
        // Sets refreshing before the placeholders appear, so shouldQuery treats this as a top
        // refresh even though the list is not empty.
        refreshing.set(true);
        DislikeOption option = DislikeOption.create(0, "");
        // With no listener attached, the refresh is marked selected. It then runs silently, stamps
        // prefetchTime and is flagged as a preload. `isSwitch` is false, so loading is not reset
        // and a query already in flight blocks this one.
        option.selected = listener.get() == null;
        showPlaceholderRows();
        query(option, false);
    }

    /**
     * Returns whatever the listener reports, or 0 when none is attached.
     */
    private int refreshListView() {
        return listener.get() != null ? listener.get().refreshList() : 0;
    }

    /**
     * Gates the last-read bookkeeping: both the category's flag and the global setting must be on.
     */
    private boolean shouldPrefetch() {
        return category.lastReadEnabled && AppSettings2.getInstance().isLastReadEnabled();
    }

    /**
     * clearPending counts as empty because feedItems then holds only placeholder cells, not real
     * content.
     */
    private boolean isEmptyOrPending() {
        return feedItems.isEmpty() || clearPending;
    }

    /** Tells a newly set listener about the items the controller already holds (e.g. preloaded). */
    public final void notifyListener() {
        // Sends all-false flags and only when items exist, so a listener attached to an empty
        // controller hears nothing until a result arrives.
        FeedListener feedListener = listener.get();
        if (feedListener != null && !feedItems.isEmpty()) {
            feedListener.onArticleListReceived(false, false, false, false);
        }
    }

    public final void cancelQuery() {
        // performQuery calls this after the new task has started but before storing it, so the
        // task cancelled here is the previous one.
        ArticleQueryTask query = currentQuery != null ? currentQuery.get() : null;
        if (query != null) {
            query.cancel();
        }
        // Cleared even when the task is already gone, so a second call does nothing.
        currentQuery = null;
    }

    /**
     * Stored times are loaded only when last-read tracking is enabled. Without an entry, the times
     * from the previous category stay.
     */
    public final void setCategory(FeedItemInfo categoryItem) {
        category = categoryItem;
        if (shouldPrefetch()) {
            LastReadDataManager.LastReadEntry lastReadEntry = android.support.a.a.AppHelpers.getLastReadDataManager().getLastRead(categoryItem.groupId);
            if (lastReadEntry != null) {
                previousReadTime = lastReadEntry.time;
                latestReadTime = lastReadEntry.nextBehotTime;
            }
        }
    }

    public final void query(DislikeOption dislikeOption, boolean isSwitch) {
        // A switch clears loading and bumps queryId, so a result for the old query is ignored and
        // shouldQuery is not blocked by it.
        if (isSwitch) {
            loading.set(false);
            queryId++;
        }
        if (shouldQuery(isSwitch, dislikeOption.selected)) {
            performQuery(dislikeOption);
        }
    }


    /**
     * A snapshot of feedItems taken before the placeholders replace them. A failed query restores
     * it.
     */
    private ArrayList<CellRef> cachedItems = new ArrayList<>();

    /**
     * Acts only when both A/B flags are on. The real list then moves into cachedItems and six
     * cells built with -10 take its place. Setting clearPending makes the next query treat the
     * list as empty, and the result handler removes the placeholders.
     */
    public final void showPlaceholderRows() {
        if (AppSettings2.getInstance().getAbSettings().isShowPlaceHolder()
                && AppSettings2.getInstance().getAbSettings().isFeedClearAllRefreshEnable()) {
            cachedItems.clear();
            cachedItems.addAll(feedItems);
            feedItems.clear();
            for (int i = 0; i < 6; i++) {
                feedItems.add(new CellRef(-10));
            }
            refreshListView();
            feedStatus.notifyChange();
            clearPending = true;
        }
    }

    public final void performQuery(DislikeOption option) {
        // A selected (silent) query stamps the preload start for reportFetchTiming.
        if (option.selected) {
            prefetchTime = System.currentTimeMillis();
        }
        prefetching = false;
        refreshing.set(true);
        String label = option.label;
        int type = option.type;
        EnumSet<ArticleQueryObj.CtrlFlag> flag = null;

        // Type 0 always overrides the label with "enter_auto" and turns on auto-enter logging for
        // the result.
        if (type == 0) {
            autoEnter = true;
            label = "enter_auto";
        } else {
            autoEnter = false;
        }

        // Types 4, 5, 6 and 9 log the refresh source through the old category event, the new
        // refresh event, or both, depending on the A/B flags.
        if (type == 4) {
            if (AppSettings2.getInstance().getAbSettings().isAppLogOld()) {
                reportCategoryEvent("refresh_auto");
            }
            if (AppSettings2.getInstance().getAbSettings().isAppLogNew()) {
                reportRefreshType("auto", null);
            }
        } else if (type == 5) {
            if (AppSettings2.getInstance().getAbSettings().isAppLogOld()) {
                reportCategoryEvent("tip_refresh");
                reportCategoryEvent("refresh_pull");
            }
            if (AppSettings2.getInstance().getAbSettings().isAppLogNew()) {
                reportRefreshType("tab_tip", null);
                reportRefreshType("pull", null);
            }
        } else if (type == 6) {
            if (AppSettings2.getInstance().getAbSettings().isAppLogNew()) {
                reportRefreshType("last_read", null);
            }
        } else if (type == 9) {
            reportCategoryEvent("refresh_click_other_tip");
        }

        // Each new query gets a fresh id, so results of any earlier query are ignored from here
        // on.
        loading.set(true);
        queryId++;

        ArticleQueryObj queryObj = null;
        long maxBehotTime = 0;
        long topGroupId = 0;
        // With real content shown and no load in progress, the query starts above the top cell.
        // The recorded lastTime wins if it is larger; for example, a top behotTime of 100 and a
        // lastTime of 150 give maxBehotTime 150. Otherwise both values stay 0.
        if (!isEmptyOrPending() && !feedStatus.get().loading) {
            // if this category is empty, prefer local query, set max_behot_time to zero
            long topBehotTime = feedItems.get(0).behotTime;
            maxBehotTime = topBehotTime;
            topGroupId = feedItems.get(0).cursor;

            if (feedStatus.get().lastTime > maxBehotTime) {
                maxBehotTime = feedStatus.get().lastTime;
            }
            LogUtil.verboseWithTag("FeedDataProvider", "query top: " + feedStatus.get().lastTime + " " + topBehotTime);
        }
        // A default label applies only when the option supplied none. Types 7, 6, 4 and 5 map to
        // pull, last_read, auto and tip; other types keep the empty label.
        if (TextUtils.isEmpty(label)) {
            if (type == 7) {
                label = "pull";
            } else if (type == 6) {
                label = "last_read";
            } else if (type == 4) {
                label = "auto";
            } else if (type == 5) {
                label = "tip";
            }
        }
        boolean forceNetwork = false;
        // No network sets forceNetwork to true. Local loading is allowed only with a network, an
        // empty list and no recorded lastTime.
        if (NetworkHelper.getNetworkType(AppBase.getInstance()) == NetworkType.NONE) {
            forceNetwork = true;
        }
        boolean canlocal = !forceNetwork && isEmptyOrPending();
        if (feedStatus.get() != null && feedStatus.get().lastTime > 0) {
            canlocal = false;
        }
        // Image categories turn off both flags regardless of network state.
        if (category.hasImage) {
            forceNetwork = false;
            canlocal = false;
        }
        queryObj = new ArticleQueryObj(queryId, category.groupId, forceNetwork, maxBehotTime, 0, canlocal,
                label, category.imageUrl, category.isTop ? EnumSet.of(ArticleQueryObj.CtrlFlag.onVideoTab) : flag,
                category.type, concernId.get());
        // These three settings apply only to this first object. The image and position variants
        // built below start from their own constructors.
        queryObj.pinnedList = pendingItems;
        queryObj.forceNetwork = true;

        if (category.time > 0) {
            queryObj.feedStartTime = category.time;
        }
        if (category.hasImage) {
            queryObj = new ArticleQueryObj(queryId, category.groupId, forceNetwork, maxBehotTime, 0, 0, canlocal,
                    label, category.imageUrl, category.isTop ? EnumSet.of(ArticleQueryObj.CtrlFlag.onVideoTab) : flag,
                    category.type, concernId.get(), category.source);
        }

        // Built last, so for a category that has both an image and a position, this object
        // replaces the image one.
        if (category.position != -1) {
            queryObj = new ArticleQueryObj(queryId, category.groupId, forceNetwork, maxBehotTime, 0,
                    canlocal, label, category.imageUrl, category.position, concernId.get(), category.extra, topGroupId);
        }

        // Maps the option type to a page index; for example, type 1 or 3 gives 2, and any unlisted
        // type gives 0.
        int pageIndex = 0;
        switch (option.type) {
            case 0:
            case 4:
            case 5:
                pageIndex = 5;
                break;
            case 1:
            case 3:
                pageIndex = 2;
                break;
            case 2:
                pageIndex = 4;
                break;
            case 6:
                pageIndex = 3;
                break;
            case 7:
                pageIndex = 1;
                break;
            case 10:
                pageIndex = 6;
                break;
            default:
                pageIndex = 0;
                break;
        }

        queryObj.pageIndex = pageIndex;
        // The result handler reads this flag back to decide whether to follow up with a refresh,
        // and then clears it.
        queryObj.isPreload = option.selected;
        ArticleQueryTask queryTask = new ArticleQueryTask(AppBase.getInstance(), callback, queryObj);
        // The new task starts before the old one is cancelled; the old one cannot deliver anyway,
        // because queryId has already moved on.
        queryTask.start();
        cancelQuery();
        currentQuery = new WeakReference<>(queryTask);
        // The main category also reports its queries to the settings object.
        if ("__all__".equals(category.groupId)) {
            AppSettings2.getInstance().onMainCategoryQuery();
        }
        // Records whether the task will go straight to the network.
        if (!queryTask.needTryLocal()) {
            remoteFetched.set(true);
        } else {
            remoteFetched.set(false);
        }
    }

    /**
     * Stale results are ignored. A current one tells the listener whether network was forced and,
     * for auto-enter queries, logs the automatic refresh.
     */
    @Override
    public final void onQueryResult(ArticleQueryObj queryObj) {
        if (queryObj != null && queryId == queryObj.categoryId) {
            if (listener.get() != null) {
                listener.get().onQueryNetwork(queryObj.forceNetwork);
            }
            if (autoEnter) {
                JSONObject json = null;
                try {
                    // If a put fails, the partly filled object is still sent.
                    json = new JSONObject();
                    json.put("category_id", category.groupId);
                    json.put("concern_id", concernId.get());
                    json.put("refer", 1);
                } catch (JSONException e) {
                    // ignore
                }
                // The old event uses the new_tab tag and a fixed label for the main category;
                // other categories use the category tag with the group id appended.
                if (AppSettings2.getInstance().getAbSettings().isAppLogOld()) {
                    if ("__all__".equals(category.groupId)) {
                        logEvent(AppBase.getInstance(), "new_tab", "refresh_enter_auto", 0, null);
                    } else {
                        logEvent(AppBase.getInstance(), "category", "refresh_enter_auto_" + category.groupId, 0, json);
                    }
                }
                if (AppSettings2.getInstance().getAbSettings().isAppLogNew()) {
                    reportRefreshType("enter_auto", json);
                }
            }
        }
    }

    /**
     * Outside the main category, the tag becomes "category" and the group id is appended; for
     * example, "refresh_auto" in group "x" is logged as "refresh_auto_x". A null group id leaves
     * the name unchanged.
     */
    public final void reportCategoryEvent(String name) {
        String tag = "new_tab";
        if (!"__all__".equals(category.groupId)) {
            tag = "category";
            if (category.groupId != null) {
                name = name + "_" + category.groupId;
            }
        }
        // Extras carry the category id, the category type under refer, and the concern id. They go
        // through logEvent, so buffering applies.
        ErrorReporter errorReporter = new ErrorReporter();
        errorReporter.put("category_id", category.groupId);
        errorReporter.put("refer", category.type);
        errorReporter.put("concern_id", concernId.get());

        logEvent(AppBase.getInstance(), tag, name, 0, errorReporter.json);
    }

    /**
     * 新的刷新埋点
     *
     * @param refreshType 刷新类型
     */
    public final void reportRefreshType(String refreshType, JSONObject extraParams) {
        // Unlike reportCategoryEvent, this is sent directly through onEventV3 and is never
        // buffered.
        JsonBuilder extras = new JsonBuilder().put("category_name", category.groupId).put("refresh_type", refreshType);
        if (AppSettings2.getInstance().getAbSettings().isApplogStaging()) {
            extras.put("_staging_flag", 1);
        }
        extras.putAll(extraParams);
        // Auto refreshes are marked silence or background from the settings flag. The flag is then
        // cleared, so only one auto refresh is marked silence for each time it is set.
        if (AppSettings2.getInstance().getAbSettings().isSilenceRefreshOpen() && ("auto".equals(refreshType) || "enter_auto".equals
                (refreshType))) {
            String autoType = AppSettings2.getInstance().silenceRefresh ? "silence" : "background";
            extras.put("auto_type", autoType);
            AppSettings2.getInstance().silenceRefresh = false;
        }
        android.support.a.a.AppHelpers.onEventV3("category_refresh", extras.json);
    }

    /**
     * The main result handler. Stale results are dropped. It then applies the pinned-item outcome,
     * handles the error path, or merges the new cells at the head for a refresh or at the tail for
     * a load-more. It also updates feedStatus and tips, and may chain a follow-up refresh.
     */
    @Override
    public final void onQueryResultWithFlag(boolean hasData, ArticleQueryObj queryObj) {
        if (queryObj != null && queryId == queryObj.categoryId) {
            // Cleared on the result object once read, so only this handling can act on it.
            boolean isPreload = queryObj.isPreload;
            queryObj.isPreload = false;
            int errorCode = queryObj.loadState;
            // concern
            if (AppSettings2.getInstance().isConcernEnabled() && queryObj.forceNetwork && category.count == 1) {
                concernId.set(queryObj.userId);
                if ("news_local".equals(category.groupId)) {
                }
            } else if (AppSettings2.getInstance().isConcernEnabled() && queryObj.forceNetwork
                    && ActionServiceProxy.getInstance().service != null && category.count == 2) {
                concernId.set(queryObj.userId);
                "news_local".equals(category.groupId);
            }
            // A refresh that returned data replaces pendingItems with the result's adList.
            boolean merged = false;
            if (refreshing.get() && hasData) {
                merged = true;
            }

            boolean stickListChanged = false;
            // loadState 1 removes every pinned cell from both lists. loadState 2 keeps them but
            // clears their stick style. Matching uses equals through remove, contains and indexOf.
            switch (errorCode) {
                case 1:
                    // Only lists that already have items are touched, and stickListChanged later
                    // forces a redraw.
                    if (pendingItems.size() != 0) {
                        for (CellRef row : pendingItems) {
                            if (feedItems.size() > 0) {
                                feedItems.remove(row);
                                historyItems.remove(row);
                                stickListChanged = true;
                            }
                        }
                    }
                    break;
                case 2:
                    if (pendingItems.size() != 0) {
                        for (CellRef row : pendingItems) {
                            row.stickStyle = 0;
                            if (feedItems.size() > 0) {
                                if (feedItems.contains(row)) {
                                    int index = feedItems.indexOf(row);
                                    CellRef cell = feedItems.get(index);
                                    cell.stickStyle = 0;
                                    stickListChanged = true;

                                    index = historyItems.indexOf(row);
                                    if (index >= 0) {
                                        CellRef historyCell = historyItems.get(index);
                                        historyCell.stickStyle = 0;
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
            if (merged) {
                pendingItems.clear();
                if (queryObj.adList != null) {
                    pendingItems.addAll(queryObj.adList);
                }
            } else {
                // Without a merge, any positive loadState also drops the pinned cells.
                if (errorCode > 0) {
                    pendingItems.clear();
                }
            }

            if (refreshing.get() && "news_local".equals(category.groupId)) {
                // For the local-news category, the flag follows bit 0 of sortOrder.
                localNewsFlag.set((queryObj.sortOrder & 1) > 0);
            }

            if (queryObj.maxBehotTime > 0) {
                reportFetchTiming(queryObj);
            }

            if (refreshing.get()) {
                reportFetchTiming(queryObj);
            } else {
                updateRequestTime(true);
            }
            // Builds load_status labels; for example, a failed main-category refresh with error 13
            // logs "newtab_refresh_connect_timeout".
            String tag = "category";
            if ("__all__".equals(category.groupId)) {
                tag = "newtab";
            }
            String action = "load_more";
            if (refreshing.get()) {
                action = "refresh";
            }
            if (!hasData) { // receiving error
                // Placeholders were shown, so the snapshot is put back. hasRefreshed stays true
                // even when there was nothing to restore.
                if (clearPending) {
                    hasRefreshed = true;
                    if (cachedItems.size() > 0) {
                        feedItems.clear();
                        feedItems.addAll(cachedItems);
                        refreshListView();
                        feedStatus.notifyChange();
                        cachedItems.clear();
                    }
                    clearPending = false;
                }
                // Error 19 shows a tip only when the list is empty; every other error shows one
                // whenever a listener is attached.
                if (queryObj.errorCode != 19 || isEmptyOrPending()) {
                    if (listener.get() != null) {
                        tipInfo.set(TipInfo.fromMessage(BaseApplication.getInstance()
                                .getString(UiUtils.getErrorMessageRes(queryObj.errorCode))));
                    }
                }
                if (refreshing.get()) {
                    refreshing.set(false);
                }
                String errCode = "unknown_error";
                switch (queryObj.errorCode) {
                    case 12:
                        errCode = "no_connections";
                        break;
                    case 13:
                        errCode = "connect_timeout";
                        break;
                    case 14:
                        errCode = "network_timeout";
                        break;
                    case 15:
                        errCode = "network_error";
                        break;
                    case 16:
                        errCode = "server_error";
                        break;
                    case 17:
                        errCode = "api_error";
                        break;
                    case 19:
                        errCode = "service_unavailable";
                        break;
                }

                // The value logged is the result's cacheHits.
                logEvent(AppBase.getInstance(), "load_status", tag + "_" + action + "_" + errCode, queryObj.cacheHits,
                        android.support.a.a.AppHelpers.feedLoadExtra(AppBase.getInstance(), queryObj));

                if (stickListChanged) {
                    refreshListView();
                }
                loading.set(false);
                notifyListReceived(queryObj.forceNetwork, queryObj.hasCache, false, false);
            } else {
                String ss = "load_status";
                logEvent(AppBase.getInstance(), ss, tag + "_" + action + "_done", 0,
                        android.support.a.a.AppHelpers.feedLoadExtra(AppBase.getInstance(), queryObj));

                boolean prefetch = false;
                // A cached result that reports more data marks a follow-up network refresh.
                if (queryObj.hasMoreData && queryObj.hasCache) {
                    prefetch = true;
                }
                boolean refresh = queryObj.refresh || prefetch;
                // Captured before the placeholders are cleared, so a placeholder list still counts
                // as empty for the rest of this handling.
                boolean emptyFeedItems = isEmptyOrPending();
                // Hidden ad cells are removed from the result's list in place before the settings
                // filter runs.
                removeInvisibleItems(queryObj.articleList);
                List<CellRef> freshItems1 = AppSettings2.getInstance().filterCellRefs(queryObj.articleList);
                new ArrayList<>();
                hasRefreshed = false;
                // Placeholders are dropped before the new cells are merged, and hasRefreshed
                // records that the list was emptied for this response.
                if (clearPending) {
                    feedItems.clear();
                    hasRefreshed = true;
                    clearPending = false;
                }
                if (!freshItems1.isEmpty()) {
                    long lastLoadTime = queryObj.lastLoadTime;
                    // Only network data counts as a new load. A top refresh, or a load with both
                    // behot times at 0, also rotates the last-read times when tracking is on. For
                    // example, a latest time of 500 and a load at 900 leave previous 500 and
                    // latest 900.
                    if (!queryObj.hasCache) {
                        lastLoadTime = System.currentTimeMillis();
                        if ((queryObj.minBehotTime > 0 ||
                                (queryObj.minBehotTime == 0 && queryObj.maxBehotTime == 0)) &&
                                shouldPrefetch()) {
                            if (latestReadTime > 0) {
                                previousReadTime = latestReadTime;
                            }
                            latestReadTime = lastLoadTime;

                            // The stored entry for the category is first nulled and saved, then
                            // replaced below by a new entry. The prefs are written asynchronously
                            // through apply.
                            LastReadDataManager clearManager = android.support.a.a.AppHelpers.getLastReadDataManager();
                            String clearCategory = category.groupId;
                            if (!android.support.a.a.AppHelpers.isEmpty(clearCategory)) {
                                LogUtil.debugWithTag("LastReadDataManager", "clearLastReadCell:" + clearCategory);
                                if (clearManager.lastReadMap.containsKey(clearCategory)) {
                                    clearManager.lastReadMap.put(clearCategory, null);
                                }
                                SharedPreferences.Editor editor = clearManager.prefs.edit();
                                editor.putString("sp_key_last_read", LastReadDataManager.serializeAll(clearManager.lastReadMap));
                                PrefsEditorHelper.apply(editor);
                            }

                            LastReadDataManager setManager = android.support.a.a.AppHelpers.getLastReadDataManager();
                            String setCategory = category.groupId;
                            long readTime = previousReadTime;
                            if (!android.support.a.a.AppHelpers.isEmpty(setCategory) && readTime >= 0) {
                                LogUtil.debugWithTag("LastReadDataManager",
                                        new StringBuilder("setLastestReadCell;category:").append(setCategory)
                                                .append(";readTime:").append(readTime).toString());
                                // The entry's time is the previous load time, and its
                                // nextBehotTime is the new latest time that setCategory later
                                // reads back.
                                LastReadDataManager.LastReadEntry entry = new LastReadDataManager.LastReadEntry();
                                entry.time = readTime;
                                entry.categoryId = setCategory;
                                entry.clickable = queryObj.fromPush;
                                entry.behotTime = queryObj.minBehotTime;
                                entry.nextBehotTime = latestReadTime;
                                entry.cursor = queryObj.queryTime;
                                setManager.lastReadMap.put(setCategory, entry);
                                SharedPreferences.Editor editor = setManager.prefs.edit();
                                editor.putString("sp_key_last_read", LastReadDataManager.serializeAll(setManager.lastReadMap));
                                PrefsEditorHelper.apply(editor);
                            }
                        }
                    }
                    if (lastLoadTime > 0) {
                        AppSettings2.getInstance().setCategoryRefreshTime(category.title, lastLoadTime);
                    }
                } else {
                    // A refresh that returned nothing new from the network still counts as a
                    // refresh for the stored time.
                    if (refreshing.get() && !queryObj.hasCache) {
                        AppSettings2.getInstance().setCategoryRefreshTime(category.title, System.currentTimeMillis());
                    }
                }

                int freshCount = 0;
                boolean moreAvailable;

                if (refreshing.get()) {
                    refreshing.set(false);
                    freshCount = 0;
                    // When a cached first page is younger than the refresh interval, no follow-up
                    // refresh is made. For example, an interval of 600 allows 600 000 ms, so a
                    // cache 300 000 ms old switches prefetch off.
                    if (emptyFeedItems && !freshItems1.isEmpty() && queryObj.lastLoadTime > 0) {
                        long curTime = System.currentTimeMillis();
                        long minuteInterval = AppSettings2.getInstance().getRefreshInterval();
                        long apnTime = 10 * 1000;
                        long feedLastTime = queryObj.lastLoadTime;
                        LogUtil.debugWithTag("FeedDataProvider", "lastTime is " + feedLastTime + " and interval is " +
                                minuteInterval * 1000 + " and ? " + (curTime - feedLastTime));
                        if (curTime - feedLastTime < minuteInterval * 1000) {
                            prefetch = false;
                            LogUtil.debugWithTag("FeedDataProvider", "lastTime is " + feedLastTime + " and interval is "
                                    + minuteInterval * 1000);
                        }
                        if (prefetch) {
                            AppSettings2.getInstance();
                            AppSettings2.getLastApnTime();
                            if (curTime < apnTime) {
                                prefetch = false;
                                LogUtil.debugWithTag("FeedDataProvider", "lastApnTime is " + feedLastTime + " and interval is"
                                        + " " + apnTime / 1000 + "s");
                                AppSettings2.getInstance();
                                AppSettings2.clearLastApnTime();
                            }
                        }
                        // Type 2 categories always get the follow-up refresh once this block runs.
                        if (category.type == 2) {
                            prefetch = true;
                        }
                    }
                    // When the list has content and this refresh counts as a top page, the
                    // new-cell count excludes cells already shown or already read, and the old
                    // list is dropped so the response replaces it.
                    if (!isEmptyOrPending() && !freshItems1.isEmpty() &&
                            (queryObj.minBehotTime <= 0 || (!queryObj.refresh && queryObj.hasError))) {
                        List<CellRef> tmp = android.support.a.a.AppHelpers.newItemsOnly(feedItems, freshItems1,
                                false);
                        freshCount = tmp.size();

                        for (CellRef cellRef : tmp) {
                            if (cellRef.article != null && cellRef.article.readTimestamp > 0) {
                                freshCount--;
                            }
                        }
                        if (freshCount < 0) {
                            freshCount = 0;
                        }
                        feedItems.clear();
                        stickListChanged = true;
                    }
                    // An empty list takes its login state from the current account for refreshes
                    // and from the result for cached loads. Otherwise the fresh cells are reduced
                    // to ones not already shown.
                    if (isEmptyOrPending()) {
                        if (refresh ? AccountDataManager.getInstance().isLogin : queryObj.isLoggedIn) {
                            feedStatus.get().state = 0;
                        } else {
                            feedStatus.get().state = 1;
                        }
                    } else {
                        freshItems1 = android.support.a.a.AppHelpers.newItemsOnly(feedItems, freshItems1,
                                false);
                        stickListChanged = true;
                        freshCount = freshItems1.size();

                        for (CellRef cellRef : freshItems1) {
                            // Cells with a read timestamp are not counted as new, and the count is
                            // floored at 0.
                            if (cellRef.article != null && cellRef.article.readTimestamp > 0) {
                                freshCount--;
                            }
                        }
                        if (freshCount < 0) {
                            freshCount = 0;
                        }

                        feedStatus.get().updateState(queryObj.isLoggedIn);
                    }

                    int totalCount = freshItems1.size();
                    // lastTime only moves forward.
                    if (feedStatus.get().lastTime < queryObj.cacheTime) {
                        feedStatus.get().lastTime = queryObj.cacheTime;
                    }

                    // An empty response sets the state and tips, redraws, may chain a refresh for
                    // a preload, notifies, and returns. recommendItems and category states are
                    // left untouched.
                    if (totalCount <= 0) {
                        long cacheExpire = queryObj.cacheExpire;
                        if (emptyFeedItems && cacheExpire > 0) {
                            feedStatus.get().lastBehotTime = cacheExpire;
                        }
                        // An empty refresh on an empty list stops further refreshes. An empty
                        // non-refresh shows either the ad tip or the empty tip.
                        if (queryObj.refresh) {
                            if (emptyFeedItems) {
                                feedStatus.get().canRefresh = false;
                            }
                        } else {
                            if (listener.get() != null) {
                                if (queryObj.adActions != null) {
                                    TipInfo adTip = new TipInfo();
                                    adTip.detail = queryObj.adActions;
                                    tipInfo.set(adTip);
                                } else {
                                    TipInfo emptyTip = new TipInfo();
                                    emptyTip.detail = null;
                                    emptyTip.showEmpty = true;
                                    tipInfo.set(emptyTip);
                                }
                            }

                        }
                        if (stickListChanged || clearPending || hasRefreshed) {
                            refreshListView();
                        }
                        // The no-data view is requested only for positioned categories with an
                        // empty list while a network is present.
                        if (listener.get() != null && category.position != -1) {
                            if (isEmptyOrPending() && NetworkHelper.getNetworkType(AppBase.getInstance()) != NetworkType
                                    .NONE) {
                                listener.get().showNoDataView();
                            }
                        }

                        feedStatus.notifyChange();
                        loading.set(false);

                        if (isPreload) {
                            if (NetworkHelper.getNetworkType(AppBase.getInstance()) != NetworkType.NONE) {
                                requestRefresh();
                            }
                        }
                        notifyListReceived(queryObj.forceNetwork, queryObj.hasCache, false, false);
                        return;
                    }

                    // An ad tip carries the fresh count and suppresses the count message below.
                    boolean hasPendingAd = false;
                    if (queryObj.adActions != null) {
                        TipInfo adTip = new TipInfo();
                        adTip.detail = queryObj.adActions;
                        adTip.count = totalCount;
                        tipInfo.set(adTip);
                        hasPendingAd = true;
                    }
                    String categoryKey = queryObj.categoryKey;

                    // In both clear modes, feedItems is emptied, so the list shows only this
                    // response. historyItems takes the fresh cells, filtered against the previous
                    // history in the first mode.
                    if (AppSettings2.getInstance().getAbSettings().isFeedClearRefreshEnable()) {
                        List<CellRef> freshItems = new ArrayList<>(historyItems);
                        List<CellRef> mergedItems = android.support.a.a.AppHelpers.newItemsOnly(freshItems, freshItems1, false);
                        historyItems.clear();
                        historyItems.addAll(mergedItems);
                        mergedItems.addAll(freshItems);
                        feedItems.clear();
                    } else if (AppSettings2.getInstance().getAbSettings().isFeedClearAllRefreshEnable()) {
                        historyItems.clear();
                        historyItems.addAll(freshItems1);
                        if ("__all__".equals(categoryKey)) {
                            // A negative count always adds the end marker and 0 never does. A
                            // positive count adds it for at most that many refreshes, tracked in
                            // prefs; for example, 3 adds it on the first three refreshes only.
                            int val = AppSettings2.getInstance().getAbSettings().getRefreshHistoryNotifyCount();

                            if (val < 0) {
                                addEndMarker(freshItems1);
                            } else if (val != 0) {
                                SharedPreferences prefs = AppBase.getInstance().getSharedPreferences
                                        ("has_refresh_history_entry_show", Context.MODE_PRIVATE);
                                int count = prefs.getInt("has_show_count", 0);

                                if (count < val) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    count++;
                                    editor.putInt("has_show_count", count);
                                    editor.apply();
                                    addEndMarker(freshItems1);
                                }
                            }
                        }
                        feedItems.clear();
                    }
                    // Prepends the fresh cells to the existing ones. feedItems is refilled from
                    // this list after the branches.
                    freshItems1.addAll(feedItems);
                    feedItems.clear();
                    if (refresh) {
                        // A cache-driven refresh keeps feedStatus loading unless the list was
                        // empty and the result reports it is still loading.
                        feedStatus.get().loading = !emptyFeedItems || !queryObj.isLoading;
                        feedStatus.get().canRefresh = true;
                        feedStatus.get().hasMore = true;
                    } else {
                        // The count is clamped into 0..totalCount. A positive count shows the
                        // formatted new-items tip unless an ad tip was set or the category has
                        // images.
                        if (freshCount < 0 || freshCount > totalCount) {
                            freshCount = totalCount;
                        }
                        if (freshCount > 0) {
                            if (!hasPendingAd && !category.hasImage && listener.get() != null) {
                                tipInfo.set(TipInfo.fromMessage(String.format(getString3(R.string.km), freshCount)));
                            }
                        }

                        if (queryObj.hasError) {
                            feedStatus.get().loading = false;
                            feedStatus.get().canRefresh = true;
                            feedStatus.get().hasMore = true;
                        }
                    }
                    if (queryObj.cacheExpire > 0) {
                        feedStatus.get().lastBehotTime = queryObj.cacheExpire;
                    }
                    moreAvailable = false;

                } else {
                    // Load-more cells are filtered against the shown list, with a history flag
                    // passed when the result is a refresh or came from cache.
                    boolean fromHistory = (queryObj.refresh || queryObj.hasCache);
                    freshItems1 = android.support.a.a.AppHelpers.newItemsOnly(feedItems, freshItems1,
                            fromHistory);
                    // canRefresh follows whether the filtered cells are non-empty. A non-refresh
                    // load-more takes hasMore from the result's hasError and records the next
                    // offset.
                    if (queryObj.refresh) {
                        if (!freshItems1.isEmpty()) {
                            moreAvailable = true;
                        } else {
                            moreAvailable = false;
                        }
                        feedStatus.get().canRefresh = moreAvailable;
                        if (moreAvailable) {
                            feedStatus.get().loading = true;
                        }
                    } else {
                        moreAvailable = queryObj.hasError;
                        feedStatus.get().hasMore = moreAvailable;

                        feedStatus.get().updateState(queryObj.isLoggedIn);
                        nextOffset = queryObj.refreshReason;
                    }

                    // lastBehotTime only moves down to the result's cacheExpire, unless the A/B
                    // flag for newer load-more data allows any value.
                    if (queryObj.cacheExpire > 0) {
                        long cacheExpire = queryObj.cacheExpire;
                        if (feedStatus.get().lastBehotTime > cacheExpire || AppSettings2.getInstance().getAbSettings()
                                .isFeedLoadMoreNewData()) {
                            feedStatus.get().lastBehotTime = queryObj.cacheExpire;
                        }
                    }
                }

                // With nothing new, the request stamp follows moreAvailable, so a refresh result
                // (always false) resets throttling.
                if (!freshItems1.isEmpty()) {
                    feedItems.addAll(freshItems1);
                    refreshListView();
                } else {
                    updateRequestTime(moreAvailable);
                    refreshListView();
                }
                // Search-mode results leave the recommendations alone.
                if (queryObj.cachedItems != null && !queryObj.isSearchMode) {
                    recommendItems.clear();
                    recommendItems.addAll(queryObj.cachedItems);
                }

                feedStatus.notifyChange();
                loading.set(false);

                // A chained refresh shows placeholders and starts a network query at once.
                // Otherwise the prefetch decision is stored, and the category's top time is saved,
                // with cached positions reset when it changed.
                if (prefetch &&
                        NetworkHelper.getNetworkType(AppBase.getInstance()) != NetworkType.NONE) {
                    prefetching = false;
                    requestRefresh();
                } else {
                    prefetching = prefetch;
                    if (!isEmptyOrPending()) {
                        long lastTime = feedStatus.get().lastTime;
                        AppSettings2 settings = AppSettings2.getInstance();
                        String title = category.title;
                        if (!android.support.a.a.AppHelpers.isEmpty(title)) {
                            AppSettings2.CategoryState state = settings.categoryStates.get(title);
                            if (state == null) {
                                AppSettings2.CategoryState newState = new AppSettings2.CategoryState();
                                newState.topBehotTime = lastTime;
                                settings.categoryStates.put(title, newState);
                            } else if (state.topBehotTime != lastTime) {
                                state.topBehotTime = lastTime;
                                state.firstRef = null;
                                state.lastRef = null;
                                state.firstTime = 0;
                                state.lastTime = 0;
                            }
                        }
                    }
                }
                // The final flag is true only on this success path; every other notify passes
                // false.
                notifyListReceived(queryObj.forceNetwork, queryObj.hasCache, prefetch, true);
            }
        }
    }

    /**
     * Returns false with no category, or while loading, showing a busy tip unless silent. A switch
     * or an empty list turns the query into a refresh.
     */
    public final boolean shouldQuery(boolean isSwitch, boolean silent) {
        boolean result;
        if (category == null) {
            result = false;
        } else if (loading.get()) {
            if (!silent) {
                tipInfo.set(TipInfo.fromMessage(getString3(R.string.o8)));
            }
            result = false;
        } else {
            if (isSwitch) {
                refreshing.set(true);
            }
            if (isEmptyOrPending()) {
                refreshing.set(true);
            }
            // Offline, a refresh is refused with a tip when content exists or the list cannot
            // refresh, and refreshing is reset. An offline load-more needs canRefresh; an online
            // load-more needs hasMore.
            if (NetworkHelper.getNetworkType(AppBase.getInstance()) == NetworkType.NONE) {
                if (refreshing.get()) {
                    if (!isEmptyOrPending() || isEmptyOrPending() && !feedStatus.get().canRefresh) {
                        refreshing.set(false);
                        loading.notifyChange();
                        if (!silent) {
                            tipInfo.set(TipInfo.fromMessage(getString3(R.string.jw)));
                        }
                        return false;
                    }
                } else if (!feedStatus.get().canRefresh) {
                    return false;
                }
            } else if (!refreshing.get() && !feedStatus.get().hasMore) {
                return false;
            }
            result = true;
        }
        return result;
    }

    /**
     * Requires more than 1000 ms since the last recorded request; with a stamp of 0 it always
     * passes.
     */
    public final boolean isRequestIntervalPassed() {
        return System.currentTimeMillis() - lastRequestTime > 1000;
    }

    public final void flushEvents() {
        // Buffering is switched off before sending, so later events bypass the queue. Queued
        // events go out in arrival order and the queue is emptied.
        if (eventsBuffered) {
            eventsBuffered = false;
            if (bufferedEvents != null) {
                for (PendingEvent event : bufferedEvents) {
                    EventLogger.onEvent(BaseApplication.getAppContext(), event.tag, event.label, event.value, 0, event.extra);
                }
                bufferedEvents.clear();
            }
        }
    }

    /**
     * A tip holds either a text message, ad actions with a fresh count, or the empty-list marker.
     */
    public static final class TipInfo {

        public AdActions detail;

        public int count;
        public String message;

        public boolean showEmpty;


        public static TipInfo fromMessage(String msg) {
            TipInfo tipInfo = new TipInfo();
            tipInfo.message = msg;
            return tipInfo;
        }
    }

    /**
     * Callbacks from the controller. The four flags of onArticleListReceived receive forceNetwork,
     * hasCache, the prefetch decision and a done flag, in that order.
     */
    public interface FeedListener {

        void onQueryNetwork(boolean requestedData);

        void onArticleListReceived(boolean requestedData, boolean error, boolean showTip, boolean fromNet);

        /**
         * The returned value is passed back through refreshListView, and no caller here uses it.
         */
        int refreshList();

        void showNoDataView();
    }

    /**
     * A logEvent call held while buffering is on. It keeps everything except the context.
     */
    static final class PendingEvent {
        String tag;
        String label;
        long value;
        JSONObject extra;

        public PendingEvent(String tag1, String label1, long value1, JSONObject extra1) {
            this.tag = tag1;
            this.label = label1;
            this.value = value1;
            this.extra = extra1;
        }
    }
}
