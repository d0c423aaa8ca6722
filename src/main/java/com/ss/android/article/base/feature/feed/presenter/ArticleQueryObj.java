/*
 * Describes one feed query and carries its result. The final fields hold the request, fixed by the
 * public constructors, which all go through one private constructor: query type, category, behot
 * time range, offset, count, cursor, flags and last id. The mutable fields are filled in while the
 * query is served: article, ad and pinned lists, paging cursors, cache and error state, and
 * timings. StatList gathers NetworkStat records and turns them into JSON under "stat_list".
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.ss.android.article.common.module.LinkItem;
import com.ss.android.ad.action.AdActions;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ArticleQueryObj {
    /**
     * List of per-request network stats for this query, kept in the order they were added.
     */
    public final static class StatList {
        LinkedList<NetworkStat> stats;

        public StatList() {
            stats = new LinkedList<NetworkStat>();
        }

        /**
         * Returns null only when stats is null; an empty list yields {"stat_list":[]}. NetworkStat
         * fields without a put here, such as errorClass, statusCode and success, never appear in
         * the output.
         */
        public final JSONObject toJson() {
            if (stats == null) {
                return null;
            }

            JSONObject json = new JSONObject();
            JSONArray arr = new JSONArray();
            try {
                for (NetworkStat stat : stats) {
                    JSONObject item = new JSONObject();
                    item.put("using_https", stat.usingHttps);
                    item.put("status", stat.status);
                    item.put("remote_ip", stat.remoteIp);
                    item.put("req_time", stat.reqTime);
                    item.put("content_hijack", stat.contentHijack);
                    item.put("ss_sign", stat.ssSign);
                    item.put("local_sign", stat.localSign);
                    item.put("raw_sign", stat.rawSign);
                    item.put("is_2g", stat.is2g);
                    item.put("https_fail_times", stat.httpsFailTimes);
                    item.put("https2http", stat.https2http);
                    // The JSON key is spelled "http_quest_time"; changing the spelling changes the
                    // output.
                    item.put("http_quest_time", stat.httpRequestTime);
                    item.put("http_retry", stat.httpRetry);
                    item.put("show_hijack", stat.showHijack);
                    item.put("is_strict", stat.isStrict);
                    item.put("body_is_json", stat.bodyIsJson);
                    item.put("decode_time", stat.decodeTime);
                    // exception and exception_msg are written only when non-empty, so a successful
                    // request carries neither key.
                    if (!android.support.a.a.AppHelpers.isEmpty(stat.exception)) {
                        item.put("exception", stat.exception);
                    }
                    if (!android.support.a.a.AppHelpers.isEmpty(stat.exceptionMsg)) {
                        item.put("exception_msg", stat.exceptionMsg);
                    }
                    arr.put(item);
                }
                json.put("stat_list", arr);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return json;
        }
    }

    public long adLoadTime;
    public AdActions adActions;
    /** The app ad the list shows with this result, and how long the result may be cached. */
    public AdActions adsAppItem;
    public long cacheExpire;
    /**
     * Result lists: ads, articles and pinned items returned for this query.
     */
    public List<com.ss.android.article.base.feature.model.CellRef> adList;
    public String categoryLabel;
    public String categoryName;
    public long createTime;
    public final long cursor;
    public long feedStartTime;
    public final long lastId;
    public long lastLoadTime;
    public long loadDuration;
    public int loadState;
    public String logExtra;
    public long networkTime;
    /**
     * nextCursor and prevCursor stay -1 until a response sets them.
     */
    public long nextCursor = -1L;
    public int pageIndex;
    public int pageSize;
    public List<com.ss.android.article.base.feature.model.CellRef> articleList;
    public long prevCursor = -1L;
    public List<com.ss.android.article.base.feature.model.CellRef> pinnedList;
    public long readTimeMillis;
    public long renderTime;
    public long responseTime;
    public String searchFilter;
    public long searchSession;
    public int sortOrder;
    /** The feed answer's login_status and action_to_last_stick. */
    public boolean isLoggedIn;
    public int actionToLastStick;
    /** Timings of one query (ms) and the error of a failed one. */
    public long parseEndTime;
    public long parseDuration;
    public long dbStartTime;
    public long dbEndTime;
    public long dbDuration;
    public long localQueryDuration;
    public String errorDetail;
    public String exceptionDesc;
    public long userId;
    public long queryTime;
    public int refreshReason;
    public boolean fromPush;
    public String extraTag;
    public long cacheTime;
    public int errorCode;
    public int cacheHits;
    public String searchKeyword;
    public List<LinkItem> cachedItems;

    public boolean forceNetwork;
    public boolean hasCache;
    public boolean hasError;
    public boolean hasMoreData;
    public boolean isLoading;
    public boolean isFirstPage = false;
    public boolean isPreload;
    public boolean isSearchMode;
    public String extraParams;
    public long sessionEnd;
    public long sessionStart;
    public String topicTag;

    /**
     * Set only by the constructors for query types 5 and 1 that take it; null for every other
     * query.
     */
    public EnumSet<CtrlFlag> ctrlFlags;

    /**
     * Control flags for a query; onVideoTab is the only value.
     */
    public static enum CtrlFlag {
        onVideoTab;
    }

    /**
     * The shown constructors use 1, 2, 5 or 7, and one passes a type given by the caller.
     */
    public final int queryType;

    public final int categoryId; // 频道id
    public final String categoryKey; // 频道key
    public final boolean refresh; // 刷新
    /**
     * Lower and upper behot time bounds of the request; several constructors pass 0 for the lower
     * one.
     */
    public final long minBehotTime;
    public final long maxBehotTime;
    public final int offset;
    public final int count;
    public final boolean requireLogin; // 需要登录
    public final String concernId; // 关心的id
    public final String subCategory; // 子频道
    public final int flags;

    /**
     * Every public constructor delegates here. createTime is stamped from the wall clock and
     * cachedItems starts empty; extraParams, ctrlFlags, logExtra and extraTag stay null unless the
     * calling constructor sets them.
     */
    private ArticleQueryObj(final int queryType, final int categoryId, final String categoryKey, final boolean refresh,
            final long minBehotTime, final long maxBehotTime, final int offset, final int count,
            final boolean requireLogin, final String concernId, final String subCategory, final long cursor,
            final int flags, final long lastId) {
        this.queryType = queryType;
        this.categoryId = categoryId;
        this.categoryKey = categoryKey;
        this.refresh = refresh;
        this.minBehotTime = minBehotTime;
        this.maxBehotTime = maxBehotTime;
        this.offset = offset;
        this.count = count;
        this.concernId = concernId;
        this.requireLogin = requireLogin;
        this.subCategory = subCategory;
        this.cursor = cursor;
        createTime = System.currentTimeMillis();
        cachedItems = new ArrayList<LinkItem>();
        this.flags = flags;
        this.lastId = lastId;
    }

    public ArticleQueryObj(final int categoryId, final long maxBehotTime, final int type) {
        // The caller picks the query type. This form has an empty key, no refresh, count 20,
        // cursor 0, flags 0 and no concern id or sub-category.
        this(type, categoryId, "", false, 0, maxBehotTime, 0, 20, false, null, null, 0, 0, 0);
    }

    public ArticleQueryObj(final int categoryId, final String categoryKey, final long maxBehotTime,
            final String concernId, final String subCategory) {
        // Query type 1 with refresh on, count 10, cursor -1 and flags 1; it is the only shown form
        // that sets subCategory.
        this(1, categoryId, categoryKey, true, 0, maxBehotTime, 0, 10, false, concernId, subCategory, -1, 1, 0);
    }

    public ArticleQueryObj(final int categoryId, final String categoryKey, final boolean refresh,
            final long minBehotTime, final long maxBehotTime, final int offset, final boolean requireLogin,
            final String concernId, final String extraParams, final EnumSet<CtrlFlag> ctrlFlags, final int flags,
            final long lastId, final String extraTag) {
        // Query type 5 and the only shown form that passes an offset through; count is 20 and
        // cursor -1.
        this(5, categoryId, categoryKey, refresh, minBehotTime, maxBehotTime, offset, 20, requireLogin, concernId,
                null, -1, flags, lastId);
        this.extraParams = extraParams;
        this.ctrlFlags = ctrlFlags;
        this.extraTag = extraTag;
    }

    public ArticleQueryObj(final int categoryId, final String categoryKey, final boolean refresh,
            final long minBehotTime, final long maxBehotTime, final boolean requireLogin, final String concernId,
            final String extraParams, final EnumSet<CtrlFlag> ctrlFlags, final int flags, final long lastId) {
        // Query type 1 with offset 0, count 20 and cursor -1, plus extra params and control flags.
        this(1, categoryId, categoryKey, refresh, minBehotTime, maxBehotTime, 0, 20, requireLogin, concernId, null, -1,
                flags, lastId);
        this.extraParams = extraParams;
        this.ctrlFlags = ctrlFlags;
    }

    public ArticleQueryObj(final int categoryId, final String categoryKey, final boolean refresh,
            final long minBehotTime, final long maxBehotTime, final boolean requireLogin, final String concernId,
            final String extraParams, final int flags, final long lastId, final String logExtra, final long queryTime) {
        // Query type 7, which also records logExtra and queryTime; ctrlFlags stays null.
        this(7, categoryId, categoryKey, refresh, minBehotTime, maxBehotTime, 0, 20, requireLogin, concernId, null, -1,
                flags, lastId);
        this.extraParams = extraParams;
        this.logExtra = logExtra;
        this.queryTime = queryTime;
    }

    public ArticleQueryObj(final int categoryId, final boolean refresh, final long maxBehotTime,
            final boolean requireLogin, final long cursor) {
        // Query type 2, the only shown form taking a caller's cursor; minBehotTime is 0 and the
        // key is empty.
        this(2, categoryId, "", refresh, 0, maxBehotTime, 0, 20, requireLogin, null, null, cursor, 0, 0);
    }

    /**
     * Plain holder for one HTTP request's outcome; StatList.toJson serializes only part of it.
     */
    public static final class NetworkStat {
        public int status;
        public String remoteIp;
        public long reqTime;
        public boolean contentHijack = false;
        public String ssSign;
        public String localSign;
        public String rawSign;
        public boolean is2g;
        public int httpsFailTimes;
        public boolean https2http;
        public int httpRequestTime;
        public boolean httpRetry;
        public boolean showHijack;
        public boolean isStrict;
        public boolean bodyIsJson;
        public long decodeTime;
        public boolean usingHttps;
        public String exception;
        public String exceptionMsg;
        public String errorClass;
        public String errorMessage;
        public boolean signInvalid;
        public long costTime;
        public boolean networkAvailable;
        public boolean retryOnErrorEnabled;
        public boolean retryOnSignErrorEnabled;
        public boolean invalidSignAccepted;
        public int noslCount;
        public long duration;
        public int statusCode;
        public boolean strict;
        public int netType;
        public boolean isHttps;
        public boolean success;
    }

    /**
     * Each query starts with its own empty stat list.
     */
    public StatList networkStats = new StatList();

}
