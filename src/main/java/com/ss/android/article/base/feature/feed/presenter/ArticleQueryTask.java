/*
 * Loads article lists and article details for the app's feeds, turning server JSON into CellRef
 * and detail objects, caching them in the local database and handing results back to the UI
 * thread. A task instance is built around one ArticleQueryObj, which carries both the request
 * settings and every result field. run() first tries runLocalQuery through run4Local when
 * needTryLocal() allows it, then runNetworkQuery, and reports the outcome to the handler. The
 * static helpers fetch one article's info, detail or category tip on the caller's thread. Error
 * counters, recent-app send counts, detail host lists and cached cell-location data are static and
 * shared by all tasks in the process.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.Md5Util;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.util.UrlParamsBuilder;
import com.bytedance.retrofit2.ApiResponse;
import com.bytedance.ttnet.config.TTNetConfig;
import com.bytedance.ttnet.http.NetworkResponse;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.article.base.IArticleApi;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.app.RequestValidator;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.category.manager.CategoryManager;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CategoryTip;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.sync.ItemUpdateCache;
import com.ss.android.article.common.module.LinkItem;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.common.util.LocationUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.common.util.json.JsonMapper;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.HeaderGroup;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.BaseItem;
import com.ss.android.newmedia.AppBase;
import com.ss.android.newmedia.PreloadManager;
import com.ss.android.newmedia.share.RecentAppsHelper;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.ad.action.AdActions;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class supplies the isApiSuccess, optBoolean and getHasMore helpers called here without
 * qualification. The constructor passes the task name and IRequest.Priority.IMMEDIATE to it, and
 * run() is the entry point that executes the query.
 */
public final class ArticleQueryTask extends JsonUtils {

	/**
	 * Fallback host list, used by getDetailHosts whenever the configured list for the requested
	 * mode is null or empty. It is filled once in the static initializer and never changed
	 * afterwards.
	 */
	private static final List<String> defaultHosts;
	
	/**
	 * Time in milliseconds of the last cell-location refresh. It starts at 0, so the first
	 * getLocationInfo call always passes the ten-minute check and reads the phone's cell data.
	 */
	private static final AtomicLong lastLocationRequestTime;
	/**
	 * Holds the location mode, lac and cid, in that order, with -1 meaning unknown. Readers and
	 * writers lock on the array itself. The lac and cid slots are only overwritten by non-negative
	 * values, so the last good reading survives a failed lookup.
	 */
	private static final int[] cachedLocationInfo;

	/**
	 * Counts retryable network failures of runNetworkQuery across all tasks. Every successful
	 * network query resets it to 0. The catch block reports only every errorLogLimit-th failure.
	 */
	private static final AtomicInteger consecutiveErrorCount = new AtomicInteger();
	/**
	 * Reporting interval for consecutiveErrorCount. The catch block treats a negative value as 3,
	 * and 0 turns the counting off entirely.
	 */
	private static int errorLogLimit = 3;

	/**
	 * Counts EOFExceptions raised while the alternate service was in use. Once it reaches 2,
	 * runNetworkQuery keeps the alternate service only for network mode 2. Nothing in this class
	 * resets it.
	 */
	private static final AtomicInteger eofErrorCount = new AtomicInteger();

	/**
	 * Number of feed requests in this process that attached recent apps. Once it reaches 2, no
	 * further request attaches them.
	 */
	private static volatile int recentAppsSendCount = 0;
	/**
	 * Persisted count of POST requests that carried recent apps, mirrored in the "misc_config"
	 * preferences. The value -1 means it has not been loaded yet. While it is above 0, recent apps
	 * are no longer sent.
	 */
	private static volatile int articleRecentAppSentCount = -1;
	
    private static List<String> fullDetailHosts = null;
    /**
     * Hosts tried by fetchArticleDetail for full refreshes. A null or empty list makes
     * getDetailHosts use defaultHosts.
     */
    public static void setFullDetailHosts(List<String> hosts) {
        fullDetailHosts = hosts;
    }
	private static List<String> detailHosts = null;

	/**
	 * Hosts tried by fetchArticleDetail for normal detail loads. It falls back to defaultHosts in
	 * the same way when null or empty.
	 */
	public static void setDetailHosts(List<String> hosts) {
		detailHosts = hosts;
	}

	static {
		defaultHosts = new ArrayList<String>();
		defaultHosts.add("ib.snssdk.com");

		lastLocationRequestTime = new AtomicLong();
		// All three slots start unknown. getLocationInfo's callers check for values of 0 or more
		// before using any slot.
		cachedLocationInfo = new int[] { -1 , -1, -1 };
	}
	
	/**
	 * The application context is kept instead of the caller's context, so the task does not hold
	 * on to an Activity while it runs on a worker.
	 */
	private final Context appContext;
	/**
	 * Receives message 10012 before the network request, then 10 on success or 11 on failure.
	 * Every message carries queryObj.
	 */
	private final Handler uiHandler;
	/**
	 * Shared with the UI side: run() fills its result fields and then passes the same object in
	 * the handler message.
	 */
	private final ArticleQueryObj queryObj;
	/**
	 * Snapshot of the location mode, lac and cid taken at construction. It is only taken for
	 * queryType 1 and is null otherwise, which runNetworkQuery checks before reading it.
	 */
	private final int[] locationInfo;

	/**
	 * The "cp" feed parameter: a request marker of the client, the request time in seconds (hex)
	 * with a short check of it, so one client's requests can be told apart.
	 */
	private static String buildClientParam() {
		// Example: 1700000000 seconds becomes the hex string "6553F100".
		String time = Long.toHexString(System.currentTimeMillis() / 1000L).toUpperCase();
		String check = Md5Util.getStringMd5(time);
		if (check == null || check.length() < 5) {
			return time;
		}
		// The first five characters of the MD5 of the hex time go in front of it, so the normal
		// result is 13 characters long. A missing or too short hash leaves only the hex time.
		return check.substring(0, 5) + time;
	}

	public ArticleQueryTask(Context context, Handler uiHandler, ArticleQueryObj obj) {
		super("ArticleQueryTask", IRequest.Priority.IMMEDIATE);
		
		appContext = context.getApplicationContext();
		this.uiHandler = uiHandler;
		queryObj = obj;

		// Only the main feed query sends cell-location parameters, so the possibly costly
		// telephony lookup is skipped for every other query type.
		if (queryObj.queryType == 1) {
			locationInfo = getLocationInfo(context);
		} else {
			locationInfo = null;
		}
		
		// Called only for its effect. The returned instance is not kept.
		CategoryManager.getInstance(context);
	}

    /**
     * Builds the info URL, runs a blocking GET and parses the "data" object into an ArticleInfo.
     * It returns null for a null article, an empty body or an API failure. Network and JSON
     * exceptions propagate to the caller. When the server marks the item deleted, the passed
     * article is hidden and its stored detail removed as a side effect.
     */
    public static ArticleInfo queryArticleInfo(ArticleDbHelper dbHelper, Article article,
            long adId, String categoryName, String from, int flags, int articlePage, boolean isFullDetailRefresh)
            throws Throwable {
        if (article == null) {
            return null;
        }

        UrlBuilder builder = new UrlBuilder(isFullDetailRefresh ? AppUrls.fullArticleInfoUrl
                : AppUrls.articleInfoUrl);
        builder.addParam("group_id", article.groupId);
        builder.addParam("item_id", article.itemId);
        builder.addParam("aggr_type", article.itemType);
        builder.addParam("context", 1);
        if (!android.support.a.a.AppHelpers.isEmpty(from)) {
            builder.addParam("from", from);
        }
        if (adId > 0) {
            builder.addParam("ad_id", adId);
        }
        if (flags > 0) {
            builder.addParam("flags", flags);
        }
        if (article.videoSubjectId > 0) {
            builder.addParam("video_subject_id", article.videoSubjectId);
        }
        if (!android.support.a.a.AppHelpers.isEmpty(categoryName)) {
            // Per-city local categories are sent under one shared name. For example,
            // "news_local_abc" is sent as "news_local".
            categoryName = (categoryName.startsWith("news_local_") ? "news_local" : categoryName);
            builder.addParam("from_category", categoryName);
        }
        // Sent on every request, including when articlePage is 0, unlike the optional parameters
        // above that are skipped at 0 or when empty.
        builder.addParam("article_page", articlePage);

        String data = NetworkUtils.executeGet(-1, builder.build());
        if (android.support.a.a.AppHelpers.isEmpty(data)) {
            return null;
        }

        // A malformed body throws JSONException here, and that exception reaches the caller
        // instead of becoming a null result.
        JSONObject responseObj = new JSONObject(data);

        boolean api_success = isApiSuccess(responseObj);

        if (!api_success) {
            LogUtil.debugWithTag("ArticleQueryThread", "get article info error: " + responseObj);
            return null;
        } else {
            // Throws when the successful response has no "data" object.
            responseObj = responseObj.getJSONObject("data");
            ArticleInfo info = new ArticleInfo(article.groupId, article.itemId, (byte) 0);
            info.parseJson(responseObj, isFullDetailRefresh);

            // update deleted_flag
            if (info.deleted) {
                // The caller's Article object is changed in place, so it reflects the deletion
                // even if dbHelper is null and nothing is removed from storage.
                article.hidden = true;
                if (dbHelper != null) {
                    dbHelper.deleteArticleDetail(article);
                }
            }
            return info;
        }
    }

	/**
	 * Picks fullDetailHosts for full refreshes and detailHosts otherwise. Either falls back to
	 * defaultHosts, so the result is never empty.
	 */
	private static List<String> getDetailHosts(boolean isFullDetailRefresh)
	{
	    List<String> hosts = detailHosts;
        if (isFullDetailRefresh) {
            hosts = fullDetailHosts;
        }
        if (hosts == null || hosts.isEmpty()) {
            hosts = defaultHosts;
        }
        return hosts;
	}
	
	/**
	 * Tries the detail hosts in order, at most three of them. Every failure reports an event and
	 * moves on to the next host. The first usable response is stored through dbHelper and
	 * returned. It returns null for a null article, for a 304 response, which keeps the stored
	 * copy and skips the remaining hosts, and when every host fails.
	 */
	public static ArticleExtraInfo fetchArticleDetail(ArticleDbHelper dbHelper,
            com.ss.android.model.Article article, boolean isFullDetailRefresh, String cacheKey) throws Throwable {
	    if (article == null) {
            return null;
        }
	    
		List<String> hosts = getDetailHosts(isFullDetailRefresh);
        
        // A 1-based attempt number. It caps how many hosts are tried and also sets maxRetry for
        // each request.
        int count = 0;
        final int size = hosts.size();
        for (String host : hosts) {
            ++ count;
            // With five configured hosts, for example, only the first three are ever requested.
            if (count > 3) {
                break;
            }
            
            StringBuilder builder = new StringBuilder();
            builder.append("http://");
            builder.append(host);
            if (isFullDetailRefresh) {
                builder.append("/article/full/lite/14/1/");
            } else {
                builder.append("/article/content/lite/14/1/");
            }
            builder.append(article.groupId);
            builder.append("/");
            builder.append(article.itemId);
            builder.append("/");
            builder.append(article.itemType);
            builder.append("/");
            // Full-refresh URLs end with the item's key time from ItemUpdateCache. A negative time
            // is sent as 0, so the path segment is never negative.
            if (isFullDetailRefresh) {
                long keyTime = ItemUpdateCache.getKeyTime(new Article(article.groupId, article.itemId,
                        article.itemType).getItemKey());
                if (keyTime < 0) {
                    keyTime = 0;
                }
                builder.append(keyTime);
                builder.append("/");
            }

            String detailUrl = builder.toString();

            // Collects the response headers. The 304 branch and the successful insert read the
            // ETag and response time from it.
            HeaderGroup headers = new HeaderGroup();
            List<Header> reqHeaders = null;
            // Cache headers built from cacheKey are sent only on normal, non-full loads. This
            // matches the 304 branch below, which requires the same two conditions.
            if (!isFullDetailRefresh && !android.support.a.a.AppHelpers.isEmpty(cacheKey)) {
                reqHeaders = new ArrayList<Header>();
                NetworkUtils.addHeaders(reqHeaders, cacheKey);
            }
            
            String data = null;
            try {
                long requestTime = System.currentTimeMillis();
                NetworkResponse extra = new NetworkResponse();
                // short timeouts while further hosts remain to try
                if (count < 3 && count < size && !NetworkUtils.isNetworkAvailable(AppBase.getInstance().getApplicationContext()) && AppSettings2.getInstance().shortTimeoutMode) {
                    extra.connectTimeout = 7000;
                    extra.readTimeout = 7000;
                    extra.writeTimeout = 7000;
                }
                // The retry budget grows with each host tried: 1, 2, then 3.
                extra.maxRetry = count;
                data = NetworkUtils.executeRequest(-1, detailUrl, true, reqHeaders, headers, extra);
                // A response slower than three seconds is still used but is also reported with the
                // "loading" label.
                if (System.currentTimeMillis() - requestTime > 3000) {
                    reportDetailLoad("loading", article.groupId, null);
                }
            } catch (Exception e) {
                // Only HTTP errors are reported with their status code. Any other exception just
                // moves on to the next host.
                if (e instanceof HttpResponseException) {
                    int statusCode = ((HttpResponseException) e).getStatusCode();
                    JSONObject extraObj = new JSONObject();
                    extraObj.put("error_type", 0);
                    extraObj.put("status", statusCode);
                    reportDetailLoad("error", article.groupId, extraObj);

                    // A 304 means the stored detail is still current. The ETag and response time
                    // are recorded against the item, and null is returned without trying further
                    // hosts.
                    if (statusCode == 304 && !isFullDetailRefresh && !android.support.a.a.AppHelpers.isEmpty(cacheKey)) {
                        final long now = System.currentTimeMillis();
                        Header etagHeader = headers.getFirstHeader("ETag");
                        String etag = null;
                        if (etagHeader != null) {
                            etag = etagHeader.getValue();
                        }
                        long responseTime = NetworkUtils.getResponseTime(headers);
                        if (responseTime < 0) {
                            responseTime = 0;
                        }
                        if (dbHelper != null) {
                            dbHelper.insertItemRecord(article.groupId, article.itemId, article.itemType, etag, now, responseTime);
                        }

                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.verboseWithTag("ArticleQueryThread", "item detail get 304 " + article.groupId + " " + cacheKey);
                        }
                        return null;
                    }
                }
                continue;
            }
            
            // An empty body counts as a failed host: it is reported with error_type 1, and the
            // loop moves on.
            if (android.support.a.a.AppHelpers.isEmpty(data)) {
                JSONObject extraObj = new JSONObject();
                extraObj.put("error_type", 1);
                extraObj.put("error_msg", "missing response");
                reportDetailLoad("error", article.groupId, extraObj);
                continue;
            }

            JSONObject json = null;
            // A body that is not JSON is reported as an API error, and the next host is tried.
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                reportApiError(null, detailUrl, data);
                buildErrorPayload(detailUrl, data);
                continue;
            }
            
            boolean api_success = isApiSuccess(json);
            
            if (!api_success) {
                LogUtil.warnWithTag("ArticleQueryThread", "get item detail error: " + data);
                JSONObject extraObj = new JSONObject();
                extraObj.put("error_type", 1);
                extraObj.put("error_msg", "api message error");
                reportDetailLoad("error", article.groupId, extraObj);
                continue;
            }

            JSONObject data_json = null;
            try {
                data_json = json.getJSONObject("data");
                
                // optLong yields 0 for a missing field, so a response without group_id is
                // discarded unless the article's own groupId is also 0.
                long groupId = data_json.optLong("group_id");
                if (article.groupId != groupId) {
                    LogUtil.debugWithTag("ArticleQueryThread", "detail error: group_id unmatch: " + article.groupId + " " + groupId);
                    continue;
                }
            } catch (Exception e) {
                JSONObject extraObj = new JSONObject();
                extraObj.put("error_type", 1);
                extraObj.put("error_msg", "missing field data");
                reportDetailLoad("error", article.groupId, extraObj);
                continue;
            }
            
            // Any positive "delete" value marks the item deleted. This flag is stored in hasRepost
            // and decides below whether the detail is saved or removed.
            boolean deleteFlag = (data_json.optInt("delete") > 0);
            String title = data_json.optString("content");

            final long detailTime = System.currentTimeMillis();

            ArticleExtraInfo detailInfo = new ArticleExtraInfo();
            // These fields tie the detail to the requested item, the cacheKey it was fetched for,
            // and the time it arrived. All of them go into insertArticleDetail.
            detailInfo.itemId = article.groupId;
            detailInfo.title = title;
            detailInfo.detailUrl = cacheKey;
            detailInfo.timestamp = detailTime;
            detailInfo.hasRepost = deleteFlag;

            // Both stay empty strings when the array is missing or fails to parse, and that empty
            // text is what gets stored.
            String galleryJsonExtra = "";
            String topImagesJsonExtra = "";
            JSONArray dataArray = data_json.optJSONArray("image_detail");
            if (dataArray != null) {
                try {
                    List<ImageInfo> galleryImages = ImageInfo.parseImageList(dataArray, false);
                    detailInfo.galleryImages = galleryImages;
                    galleryJsonExtra = dataArray.toString();
                } catch (Exception e) {
                    ;
                }
            }

            // Thumbnails are parsed only as a check. Their raw JSON is stored only when parsing
            // succeeds, and the parsed list itself is discarded.
            dataArray = data_json.optJSONArray("thumb_image");
            if (dataArray != null) {
                try {
                    ImageInfo.parseImageList(dataArray, false);
                    topImagesJsonExtra = dataArray.toString();
                } catch (Exception e) {
                    ;
                }
            }

			detailInfo.parseDetail(data_json);
			int artType = data_json.optInt("article_type");
			
			// Requires bit 0x20000 in itemId together with article_type 1. For example, itemId
			// 0x20001 with type 1 gives true, while the same id with type 0 gives false.
			boolean canBeEmpty = (detailInfo.itemId & 0x20000L) > 0 && artType == 1;
            
            // A response that is not deleted, has no content, has no pictures and does not qualify
            // for canBeEmpty is treated as a failure, so the next host is tried.
            if (!detailInfo.hasRepost && android.support.a.a.AppHelpers.isEmpty(title) && !canBeEmpty
                    && (detailInfo.pictureList == null || detailInfo.pictureList.isEmpty())) {
                continue;
            }
            
            // A fresh Article keyed by the requested ids. On full refresh it is filled from the
            // response and becomes the detail's mediaCell.
            Article cellRef = new Article(article.groupId, article.itemId, article.itemType);
            if (isFullDetailRefresh) {
                JsonMapper.fillObject(data_json, cellRef);
                cellRef.hidden = deleteFlag;
                // Reaching this point requires a non-null dbHelper, since it is called directly
                // here and below. A hidden item gets its comment count cleared and is not saved as
                // a cell. A visible one is saved with an empty category.
                if (cellRef.hidden) {
                    cellRef.commentCount = 0;
                } else {
                    List<CellRef> saveList = new ArrayList<CellRef>();
                    CellRef ref = new CellRef("", cellRef.behotTime, cellRef);
                    saveList.add(ref);
                    dbHelper.saveCellRefList(saveList);
                }
                detailInfo.mediaCell = cellRef;
            }
            
            // Deleted items have their stored detail removed and a "delete" event logged.
            // Everything else is inserted with its ETag and a response time clamped to 0 or more.
            if (detailInfo.hasRepost) {
                dbHelper.deleteArticleDetail(cellRef);
                reportDetailLoad("delete", article.groupId, null);
            } else {

                String etag = null;
                Header etagHeader = headers.getFirstHeader("ETag");
                if (etagHeader != null) {
                    etag = etagHeader.getValue();
                }

                long responseTime = NetworkUtils.getResponseTime(headers);
                if (responseTime < 0) {
                    responseTime = 0;
                }

                dbHelper.insertArticleDetail(cellRef, detailInfo, etag, galleryJsonExtra, topImagesJsonExtra, responseTime);
            }

            // These checks only report suspicious content. The detail has already been stored and
            // is still returned.
            if (artType == 1 && (detailInfo.mediaCell == null || android.support.a.a.AppHelpers.isEmpty(detailInfo.mediaCell.articleUrl))) {
                JSONObject extraObj = new JSONObject();
                extraObj.put("error_type", 1);
                extraObj.put("error_msg", "webContent with no content");
                reportDetailLoad("error", article.groupId, extraObj);
            } else if (artType == 0 && android.support.a.a.AppHelpers.isEmpty(detailInfo.title) &&  (detailInfo.galleryImages == null || detailInfo.galleryImages.isEmpty())) {
                JSONObject extraObj = new JSONObject();
                extraObj.put("error_type", 1);
                if (android.support.a.a.AppHelpers.isEmpty(detailInfo.title)) {
                    extraObj.put("error_msg", "nativeArticle with no content");
                } else {
                    extraObj.put("error_msg", "nativeGallery with no gallery");
                }
                reportDetailLoad("error", article.groupId, extraObj);
            }
            return detailInfo;
        }
        // Every host attempted failed.
        return null;
	}
	
	public static void setErrorLogLimit(int errorLogInterval) {
		errorLogLimit = errorLogInterval;
	}

	/**
	 * Applies only to queryType 1 with a context and object present. A missing or null
	 * "sub_entrance_list" switches the object to search mode. Otherwise the list is stored in
	 * preferences with a timestamp, and the object's cachedItems are replaced with the parsed
	 * LinkItems.
	 */
	private static void parseSubEntrance(Context context, ArticleQueryObj obj, JSONObject obj_json) {
		if (context == null || obj == null || obj.queryType != 1) {
			return;
		}

		// isNull is true both for an absent key and for a JSON null value.
		if (obj_json.isNull("sub_entrance_list")) {
			obj.isSearchMode = true;
			return;
		} else {
			obj.isSearchMode = false;
		}

		JSONArray subListArray = obj_json.optJSONArray("sub_entrance_list");
		// A present value that is not an array leaves isSearchMode false and stores nothing.
		if (subListArray == null) {
			return;
		}

		// String literals are interned, so every block locking on "app_setting" shares one
		// monitor. This serializes edits to that preference file within this process.
		synchronized("app_setting") {
			SharedPreferences.Editor edit = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
			edit.putString(obj.categoryKey + "sub_channel", subListArray.toString());
			PrefsEditorHelper.apply(edit);
		}

		synchronized("app_setting") {
			SharedPreferences.Editor edit = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
			if (subListArray.length() > 0) {
				// The timestamp is read back by runNetworkQuery to send
				// last_refresh_sub_entrance_interval. An empty list stores 0 instead of the
				// current time.
				edit.putLong(obj.categoryKey + "sub_channel_time", System.currentTimeMillis());
			} else {
				edit.putLong(obj.categoryKey + "sub_channel_time", 0);
			}
			PrefsEditorHelper.apply(edit);
		}

		List<LinkItem> subList = new ArrayList<LinkItem>();
		JSONObject obj_linkItem = null;
		for (int i = 0; i < subListArray.length(); ++ i) {
			obj_linkItem = subListArray.optJSONObject(i);
			LinkItem item = new LinkItem();
			item.fromJson(obj_linkItem);
			subList.add(item);
		}

		// The old entries are dropped rather than merged, so an empty array leaves cachedItems
		// empty.
		obj.cachedItems.clear();
		obj.cachedItems.addAll(subList);
	}

	/**
	 * Fills the given tip in place. success ends up false for an empty category, an empty body or
	 * an API failure. Network errors and malformed JSON are thrown to the caller, after success
	 * has already been set to false.
	 */
	public static void queryCategoryTip(Context context, CategoryTip tip) throws Throwable {
		
		if (tip == null) {
			return;
		}
		
		if (android.support.a.a.AppHelpers.isEmpty(tip.category)) {
			tip.success = false;
			return;
		}

		UrlParamsBuilder params = new UrlParamsBuilder();

		// The "__all__" feed sends no category parameter at all. Local-news variants are sent as
		// "news_local", with their city passed separately.
		boolean isAll = "__all__".equals(tip.category);
		boolean isLocal = tip.category.startsWith("news_local");
		if (!android.support.a.a.AppHelpers.isEmpty(tip.category) && !isAll) {
			params.addParam("category", (isLocal ? "news_local" : tip.category));
		}
		
		if (tip.minBehotTime > 0) {
			params.addParam("min_behot_time", tip.minBehotTime);
		}

		// The city is sent only when the cached address has both coordinates.
		Address address = LocationHelper.getInstance(context).getAddress();
		if (address != null && address.hasLatitude() && address.hasLongitude()) {
			String city = address.getLocality();
			if (!android.support.a.a.AppHelpers.isEmpty(city)) {
				params.addParam("city", city);
			}
		}
		
        if (isLocal && !android.support.a.a.AppHelpers.isEmpty(tip.userCity)) {
            params.addParam("user_city", tip.userCity);
        }

		IArticleApi articleApi = RetrofitUtils.createService("http://ib.snssdk.com", IArticleApi.class);

		String data = articleApi.articleTip(-1, params.params).execute().body;

		// Reset before parsing, so a JSONException thrown below leaves the tip marked as failed.
		tip.success = false;
        if (!android.support.a.a.AppHelpers.isEmpty(data)) {
            JSONObject obj_json = new JSONObject(data);

            boolean api_success = isApiSuccess(obj_json);

            if (!api_success) {
                LogUtil.warnWithTag("ArticleQueryThread", "query category tip error: " + data);
            } else {
                tip.success = true;
                JSONObject tipObj = obj_json.optJSONObject("data");
                if (tipObj != null) {
                    tip.tipText = tipObj.optString("tip");

                    // Style 1 with a positive count shows a single dot. Otherwise a count above 99
                    // shows the three-character marker, and a count from 1 to 99 is shown as its
                    // number. For example, 150 shows the marker and 42 shows "42". A count of 0 or
                    // less, or a missing count, leaves tipCount unchanged.
                    int style = tipObj.optInt("style");
                    int count = tipObj.optInt("count", -1);

                    if (style == 1 && count > 0) {
                        tip.tipCount = ".";
                    } else {
                        if (count > 99) {
                            tip.tipCount = "\u00b7\u00b7\u00b7";
                        } else if (count > 0) {
                            tip.tipCount = String.valueOf(count);
                        }
                    }
                }
            }
        }
	}

	/**
	 * Logs an "api_error" event holding the URL and a hex sample of the body. An empty body logs
	 * nothing. A null context is replaced with the one held by AppSettings2. Any failure while
	 * building or sending the event is only printed.
	 */
	protected static void reportApiError(Context context, String url, String data) {
		if (android.support.a.a.AppHelpers.isEmpty(data)) {
			return;
		}
		try {
			if (context == null) {
				context = AppSettings2.getInstance().getContextHolder().getContext();
			}
			JSONObject extraObj = new JSONObject();
			if (!android.support.a.a.AppHelpers.isEmpty(url)) {
				extraObj.put("url", url);
			}
			byte[] buffer = data.getBytes("UTF-8");
			// Only the first 16 bytes of the body, or fewer for a shorter body, go into the event,
			// never the whole response.
			extraObj.put("data", Md5Util.bytesToHex(buffer, Math.min(buffer.length, 16)));
			EventLogger.logEvent(context, "api_error", "json", 0, 0, extraObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs a "detail_load" event under the "article" tag, with the group id as its value. An empty
	 * label logs nothing.
	 */
	protected static void reportDetailLoad(String label, long gid, JSONObject extraObj) {
		if (android.support.a.a.AppHelpers.isEmpty(label)) {
			return;
		}

		EventLogger.logEventWithLabel(AppBase.getInstance(), "article", "detail_load", label, gid, 0, extraObj);
	}

	protected static void buildErrorPayload(String url, String data) {
		try {
			JSONObject extraObj = new JSONObject();
			if (!android.support.a.a.AppHelpers.isEmpty(url)) {
				extraObj.put("url", url);
			}
			byte[] buffer = data.getBytes("UTF-8");
			extraObj.put("data", Md5Util.bytesToHex(buffer, Math.min(buffer.length, 16)));
		} catch (Exception e) {
		}
	}

	/**
	 * Serves the query from the database when possible. Favorites always count as a hit when
	 * refresh or requireLogin is set. Feed and wenda queries count as a hit only when rows exist.
	 * Any Throwable is swallowed. A query with refresh set returns true even on a miss, so run()
	 * then ends without a network request.
	 */
	private static boolean runLocalQuery(Context context, ArticleQueryObj obj) {
		try {
			ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(context);

			boolean bIsWidget2Refresh = false;
			boolean bIsWidget2All = false;

			// Widget and permanent-notification refreshes of the "__all__" feed read from their
			// own cache keys. These keys must match the category names runNetworkQuery uses when
			// storing results.
			if ("widget".equals(obj.concernId) || "widget_m".equals(obj.concernId)) {
				bIsWidget2Refresh = true;
			}

			if (obj.queryType == 1
					&& "__all__".equals(obj.categoryKey)
					&& bIsWidget2Refresh) {
				bIsWidget2All = true;
			}
			
			boolean bIsPermanentNotification2Refresh = false;
			boolean bIsPermanentNotification2All = false;

			if ("permanent_notify".equals(obj.concernId)) {
				bIsPermanentNotification2Refresh = true;
			}
			
			if (obj.queryType == 1
					&& "__all__".equals(obj.categoryKey)
					&& bIsPermanentNotification2Refresh) {
			    bIsPermanentNotification2All = true;
			}

			// Set before any lookup, so it stays true even when nothing is found.
			obj.isSearchMode = true;
			// One-element arrays serve as out-parameters that queryCategory fills with the loading
			// flag and load time.
			boolean[] isLoadingHolder = new boolean[1];
			long loadTimeHolder[] = new long[1];
			
			if (obj.refresh || obj.requireLogin) {
				if (obj.queryType == 2) {
					// Always reported as a hit with hasCache set, even if the stored favorites
					// list is empty.
					obj.articleList = dbHelper.queryFavor(obj.maxBehotTime, obj.count);
					obj.hasCache = true;
					return true;
				} else if (obj.queryType == 1 || obj.queryType == 7) {
					String entryKey = obj.categoryKey;
					// Local news is cached per city. For example, subCategory "abc" reads from
					// "news_local_abc", the same name runNetworkQuery writes to.
					if ("news_local".equals(entryKey)) {
						entryKey = obj.categoryKey + "_" + obj.subCategory;
					}
					
					if (bIsWidget2All) {
					    entryKey = "__widget__";
					} else if (bIsPermanentNotification2All) {
					    entryKey = "__permanent__";
					}
					
					List<CellRef> queryResult = dbHelper.queryCategory(obj.maxBehotTime, obj.count, entryKey, isLoadingHolder, loadTimeHolder);
					if (queryResult != null && !queryResult.isEmpty()) {
						obj.hasCache = true;
						// The bounds come from the first and last returned rows. run() later makes
						// them differ when they are equal.
						obj.cacheTime = queryResult.get(0).behotTime;
						obj.cacheExpire = queryResult.get(queryResult.size() - 1).behotTime;
						obj.articleList = queryResult;
						obj.isLoading = isLoadingHolder[0];
						obj.lastLoadTime = loadTimeHolder[0];
						
						int sort_order = 0;
						
						AppSettings2 settings = AppSettings2.getInstance();
						String subCategoryName = obj.subCategory;
						Context svContext = settings.context;
						if (svContext != null && !android.support.a.a.AppHelpers.isEmpty(subCategoryName)) {
							SharedPreferences pref = svContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
							// Restores the sort order that runNetworkQuery last saved under the
							// same subCategory key, or uses 0 if none was saved.
							sort_order = pref.getInt(subCategoryName, 0);
						}
						
						obj.sortOrder = sort_order;

						// Rows with a positive stickStyle are appended to adList. The list is
						// created on demand and never cleared here.
						for (CellRef ref : queryResult) {
							if (ref.stickStyle > 0) {
								if (obj.adList == null) {
    								obj.adList = new ArrayList<CellRef>();
								}
								obj.adList.add(ref);
							}
						}

						// Category metadata is read only with local caching enabled. flags 1 looks
						// it up by category key, and flags 2 by the lastId string. The result of
						// queryConcernInfo is discarded.
						final boolean isLocalCacheSupport = AppSettings2.getInstance().isLocalCacheEnabled();
						if (isLocalCacheSupport && obj.flags == 1) {
							obj.pageSize = dbHelper.getShowEtStatus(entryKey, obj.flags);
							obj.topicTag = dbHelper.queryPostContentHint(entryKey, obj.flags);
						} else if (isLocalCacheSupport && obj.flags == 2) {
							dbHelper.queryConcernInfo(String.valueOf(obj.lastId), obj.flags);

							obj.pageSize = dbHelper.getShowEtStatus(String.valueOf(obj.lastId), obj.flags);
                            obj.topicTag = dbHelper.queryPostContentHint(String.valueOf(obj.lastId), obj.flags);
						}

						obj.userId = obj.lastId;

						return true;
					}
				}
			}
		} catch (Throwable t) {
			;
		}
		
		// Reached on a miss or after an exception.
		if (obj.refresh) {
			obj.hasCache = true;
			return true;
		}
		return false;
	}

	/**
	 * Builds the request URL for the query type, runs it with the signature-check retry loop,
	 * parses the items into CellRefs, caches them by type and fills the result fields of obj.
	 * Failures return false with errorCode, or a message in searchKeyword, set. Every Throwable is
	 * caught, counted and reported here.
	 */
	private static boolean runNetworkQuery(Context context, ArticleQueryObj obj, int[] locationInfo) {
		int networkMode = AppSettings2.getNetworkMode();
		boolean useAlternateService;

		// after repeated EOF failures only mode 2 keeps the alternate service
		if (eofErrorCount.get() < 2) {
			// Example: with mode 1 the alternate service is used until two EOF failures have been
			// counted, then no longer. Mode 2 always keeps it.
			useAlternateService = networkMode > 0;
		} else {
			useAlternateService = networkMode == 2;
		}

		try {
			ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(context);

			boolean bIsWidget2Refresh = false;
			boolean bIsWidget2All = false;

			if ("widget".equals(obj.concernId) || "widget_m".equals(obj.concernId)) {
				bIsWidget2Refresh = true;
			}

			if (obj.queryType == 1
					&& "__all__".equals(obj.categoryKey)
					&& bIsWidget2Refresh) {
				bIsWidget2All = true;
			}
			
			boolean bIsPermanentNotification2Refresh = false;
			boolean bIsPermanentNotification2All = false;
            if ("permanent_notify".equals(obj.concernId)) {
                bIsPermanentNotification2Refresh = true;
            }
            
            if (obj.queryType == 1
                    && "__all__".equals(obj.categoryKey)
                    && bIsPermanentNotification2Refresh) {
                bIsPermanentNotification2All = true;
            }

			// Each query type picks the host, path and parameters. params.url is set from host and
			// subUrl after the branches.
			String host;
			String subUrl;
			boolean useAppInfo = false;
			UrlParamsBuilder params = new UrlParamsBuilder();

			// Favorites list: the newest first, with pageIndex sent as refresh_reason and
			// maxBehotTime as max_repin_time.
			if (obj.queryType == 2) {
				host = "http://isub.snssdk.com";
				subUrl = "/2/data/v46/favorites/";
				params.addParam("order", "desc");
				if (obj.pageIndex >= 0) {
					params.addParam("refresh_reason", obj.pageIndex);
				}
				if (obj.maxBehotTime > 0) {
					params.addParam("max_repin_time", obj.maxBehotTime);
				}
				if (obj.count > 0) {
					params.addParam("count", obj.count);
				}
			} else if (obj.queryType == 8 || obj.queryType == 9) {
				host = "http://isub.snssdk.com";
				subUrl = "/2/data/v46/history/list";
				params.addParam("order", "desc");
				if (obj.maxBehotTime > 0) {
					params.addParam("max_time", obj.maxBehotTime);
				}
				if (obj.count > 0) {
					params.addParam("count", obj.count);
				}

				if (!TextUtils.isEmpty(obj.searchFilter)) {
					params.addParam("history_type", obj.searchFilter);
				}
			} else if (obj.queryType == 5) {

				params.addParam("offset", obj.offset);
				params.addParam("concern_id", obj.lastId);

				if (obj.pageIndex >= 0) {
					params.addParam("refresh_reason", obj.pageIndex);
				}

				if (obj.minBehotTime > 0) {
					params.addParam("min_behot_time", obj.minBehotTime);
				}

				if (obj.maxBehotTime > 0) {
					params.addParam("max_behot_time", obj.maxBehotTime);
				}
				
				if (!android.support.a.a.AppHelpers.isEmpty(obj.extraTag)) {
					try {
						JSONObject filterParams = new JSONObject(obj.extraTag);
						Iterator<String> keys = filterParams.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							String paramsJson = filterParams.optString(key);
							params.addParam(key, paramsJson);
						}
					} catch (JSONException e) {
						if (LogUtil.isDebugEnabled()) {
							e.printStackTrace();
						}
					}
				}
				
				host = "http://ib.snssdk.com";
				subUrl = "/vertical/video/1/";
			} else if (obj.queryType == 3) {
				// An empty keyword fails before any request. The message goes into searchKeyword
				// and errorCode is left untouched.
				if (android.support.a.a.AppHelpers.isEmpty(obj.categoryKey)) {
					obj.searchKeyword = "query params category is null.";
					return false;
				}
				host = "http://ib.snssdk.com";
				subUrl = "/2/article/v46/search/";
				params.addParam("keyword", obj.categoryKey);
				params.addParam("offset", obj.offset);
				params.addParam("count", obj.count);
				if (!android.support.a.a.AppHelpers.isEmpty(obj.concernId)) {
					params.addParam("from", obj.concernId);
				}
			} else if (obj.queryType == 7) {
				host = "http://ib.snssdk.com";
				// flags 0 and 2 select a wenda path. flags 1 or any other value leaves subUrl
				// null, so the query returns false without a request.
				switch (obj.flags) {
					case 0:
						subUrl = "/wenda/v1/native/feedbrow/";
						if (!android.support.a.a.AppHelpers.isEmpty(obj.categoryKey)) {
							params.addParam("category", obj.categoryKey);
						}
						break;
					case 1:
						subUrl = null;
						break;
					case 2:
						subUrl = "/wenda/v1/concern/brow/?version=40";
						if (obj.lastId > 0) {
							params.addParam("concern_id", obj.lastId);
						}
						break;
					default:
						subUrl = null;
						break;
				}

                if (TextUtils.isEmpty(subUrl)) {
                    return false;
                }
                params.addParam("wd_version", "1");
                if (!TextUtils.isEmpty(obj.logExtra)) {
                    params.addParam("api_param", obj.logExtra);
                }
                if (obj.pageIndex >= 0) {
                    params.addParam("refresh_reason", obj.pageIndex);
                }
                if (obj.count > 0) {
                    params.addParam("count", obj.count);
                }
                if (obj.minBehotTime > 0) {
                    params.addParam("min_behot_time", obj.minBehotTime);
                }
                if (obj.maxBehotTime > 0) {
                    params.addParam("max_behot_time", obj.maxBehotTime);
                }
			} else if (obj.queryType == 1 || obj.queryType == 4) {
				boolean isAll = "__all__".equals(obj.categoryKey);

				// Type 4 sends only entry_id 0 in place of the category and concern parameters.
				if (obj.queryType == 4) {
					params.addParam("entry_id", 0L);
				} else {
					// The category is omitted for "__all__" and when it equals the concern id. For
					// example, categoryKey "123" with lastId 123 sends only concern_id=123.
					if (!android.support.a.a.AppHelpers.isEmpty(obj.categoryKey)
							&& !isAll
							&& !obj.categoryKey.equals(String.valueOf(obj.lastId))) {
						params.addParam("category", obj.categoryKey);
					}

					if (obj.lastId > 0) {
						params.addParam("concern_id", obj.lastId);
					}

					if (obj.feedStartTime > 0) {
						params.addParam("movie_id", obj.feedStartTime);
					}

					params.addParam("refer", obj.flags);
				}

				if (obj.pageIndex >= 0) {
					params.addParam("refresh_reason", obj.pageIndex);
				}
				// Sent even when count is 0, unlike the favorites and history branches.
				params.addParam("count", obj.count);
                if (!android.support.a.a.AppHelpers.isEmpty(obj.extraParams)) {
                    params.addParam("extra", obj.extraParams);
                }
				if (obj.minBehotTime > 0) {
					params.addParam("min_behot_time", obj.minBehotTime);
				}
				if (obj.maxBehotTime > 0) {
					params.addParam("max_behot_time", obj.maxBehotTime);
				}

				boolean onVideoTab = (obj.ctrlFlags != null
						&& obj.ctrlFlags.contains(ArticleQueryObj.CtrlFlag.onVideoTab));

				if (onVideoTab) {
					AppSettings2.getInstance();
				}

		        // Seconds since parseSubEntrance last stored this category's sub-entrance list. A
		        // stored 0 sends the whole epoch time in seconds.
		        long lastRefreshTime = 0;
		        synchronized ("app_setting") {
		        	SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		        	lastRefreshTime = sp.getLong(obj.categoryKey + "sub_channel_time", 0);
		        	long refererInterval = (System.currentTimeMillis() - lastRefreshTime) / 1000;
		        	params.addParam("last_refresh_sub_entrance_interval", refererInterval);
		        }

				LocationHelper locationHelper = LocationHelper.getInstance(context);
				Address address = locationHelper.getAddress();
				
				long locationTime = locationHelper.getLocationTime();

				// loc_mode is sent only when the constructor's lookup produced a mode of 0 or
				// more.
				if (locationInfo != null && locationInfo.length > 0 && locationInfo[0] >= 0) {
					params.addParam("loc_mode", locationInfo[0]);
				}

				if (address != null && address.hasLatitude() && address.hasLongitude()) {
					
					// Milliseconds become seconds. For example, 1700000000123 becomes 1700000000.
					// A time of 0 or less is not sent.
					if (locationTime > 0) {
						locationTime /= 1000;
					}
					if (locationTime > 0) {
						params.addParam("loc_time", locationTime);
					}
					params.addParam("latitude", address.getLatitude());
					params.addParam("longitude", address.getLongitude());
					String city = address.getLocality();
					if (!android.support.a.a.AppHelpers.isEmpty(city)) {
						params.addParam("city", city);
					}
					
				}
				
				if (!android.support.a.a.AppHelpers.isEmpty(obj.concernId)) {
                    params.addParam("tt_from", obj.concernId);
                }
				
				// For local news, the selected city travels as subCategory and is sent as
				// user_city.
				if ("news_local".equals(obj.categoryKey)) {
					String userCity = obj.subCategory;
					if (!android.support.a.a.AppHelpers.isEmpty(userCity)) {
						params.addParam("user_city", userCity);
					}
				}
				
				// Missing or unknown cell values become -1 and are then left out of the request.
				int lac = locationInfo != null && locationInfo.length > 1 ? locationInfo[1] : -1;
				int cid = locationInfo != null && locationInfo.length > 2 ? locationInfo[2] : -1;
				if (lac >= 0) {
					params.addParam("lac", lac);
				}
				if (cid >= 0) {
					params.addParam("cid", cid);
				}

				// recent apps are only sent while the stored sent count is still zero
				synchronized ("misc_config") {
					// Loads the persisted count once per process. Until then the field is -1.
					if (articleRecentAppSentCount < 0) {
						articleRecentAppSentCount = 0;
						SharedPreferences prefs = context.getSharedPreferences("misc_config", Context.MODE_PRIVATE);
						int updatedCount = prefs.getInt("article_recent_app_sent_cnt", 0);
						if (updatedCount > 0) {
							articleRecentAppSentCount = updatedCount;
						}
					}
					// Recent apps are added only while none have been posted according to the
					// stored count, and at most twice per process. Adding them switches the
					// request to POST through useAppInfo.
					if (articleRecentAppSentCount <= 0 && recentAppsSendCount < 2) {
						String recentApps = RecentAppsHelper.getRecentApps(context);
						if (recentApps != null) {
							params.addParam("recent_apps", recentApps);
							useAppInfo = true;
							recentAppsSendCount += 1;
						}
					}
				}
				
				params.addParam("cp", buildClientParam());
				host = "http://ib.snssdk.com";
				subUrl = "/api/news/feed/v46/";
			} else {
				return false;
			}

			params.url = host + subUrl;
			String requestUrl = params.build();
			// Replaced by the final URL after redirects once a request succeeds. The JSON error
			// report uses it.
			String lastUrl = requestUrl;

			final long startTime = System.currentTimeMillis();
			obj.renderTime = startTime;

			// The first attempt goes out with fromCache false. Every later attempt has it set
			// true.
			boolean firstAttempt = true;
			int noslCount = 0;
			boolean useStrictMode = false;
			JSONObject extraJson = null;
			long strictStartTime = System.currentTimeMillis();

			// When the alternate service is chosen, it replaces the default service for every
			// attempt.
			IArticleApi articleApi = RetrofitUtils.createService(host, IArticleApi.class);
			if (useAlternateService) {
				articleApi = RetrofitUtils.createAlternateService(host, IArticleApi.class);
			}

			int retryCount = 0;
			boolean retryAfterHttps = false;
			boolean reportAnyway = false;
			String data = null;
			int attempt = 0;
			// At most two attempts. A second retry decision ends the loop, and parsing then goes
			// on with whatever data the last attempt returned.
			while (retryCount < 2) {
				attempt++;
					
				ArticleQueryObj.NetworkStat stat = new ArticleQueryObj.NetworkStat();
				NetworkResponse response = new NetworkResponse();
				response.fromCache = !firstAttempt;
				if (retryAfterHttps) {
					response.retryCount = 1;
				}

				firstAttempt = false;
				long loadDataStart = System.currentTimeMillis();
				
				int responseCode;
				Throwable exception = null;

				try {
					// Retries of feed URLs after a signature failure ask for strict mode. Only one
					// retry can happen, so the parameter is added at most once.
					if (useStrictMode) {
						params.addParam("strict", 1);
					}
					ApiResponse resp;
					if (useAppInfo) {
						// The persisted recent-app count is raised only after the POST returns
						// without throwing.
						resp = articleApi.postArticleList(-1, subUrl, params.params, response).execute();
						AppSettings2.getInstance().markRequestSent();
						synchronized ("misc_config") {
							articleRecentAppSentCount += 1;
							SharedPreferences prefs = context.getSharedPreferences("misc_config", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = prefs.edit();
							edit.putInt("article_recent_app_sent_cnt", articleRecentAppSentCount);
							PrefsEditorHelper.apply(edit);
						}
					} else {
						resp = articleApi.getArticleList(-1, subUrl, params.params, response).execute();
						AppSettings2.getInstance().markRequestSent();
					}
					lastUrl = resp.raw.url;   // last redirect url
					data = (String) resp.body;
					// Any call that does not throw counts as status 200. Other codes only come
					// from the catch path.
					responseCode = 200;
				} catch (Throwable ex) {
					// The last HTTP code recorded by AppLog stands in for the status of a failed
					// call.
					responseCode = AppLog.getLastHttpCode();
					stat.errorClass = ex.getClass().getName();
					stat.errorMessage = ex.getMessage();
					exception = ex;
				}
				
				// Counts attempts made over plain HTTP. The sign-error retry rule below allows a
				// retry only while fewer than two such attempts have been made.
				if (!response.isHttps) {
					noslCount++;
				}

				// check response
				String contentType = "";
				// Only plain-HTTP 200 responses are signature-checked, against the X-SS-SIGN
				// header value, with an empty sign when the header is missing. The check results
				// are copied into both the per-attempt stat and the extraJson used for sign
				// samples.
				if (responseCode == 200 && !response.isHttps) {
					if (response.extraJson == null) {
						response.extraJson = new JSONObject();
					}
					contentType = response.extraJson.optString("CONTENT-TYPE");
					String sign = response.extraJson.optString("X-SS-SIGN");
					if (android.support.a.a.AppHelpers.isEmpty(sign)) {
						sign = "";
					}
					boolean checksumOK = RequestValidator.checkResponse(requestUrl, sign, data, response);
					stat.signInvalid = ! checksumOK;
					stat.rawSign = sign;
					stat.ssSign = response.sessionKey;
					stat.localSign = response.traceId;
					stat.bodyIsJson = response.isTimeout;
					stat.costTime = response.costTime;
					response.extraJson.put("raw_sign", sign);
					response.extraJson.put("ss_sign", response.sessionKey);
					response.extraJson.put("local_sign", response.traceId);
					response.extraJson.put("body_is_json", response.isTimeout);
					response.extraJson.put("is_strict", useStrictMode);
					extraJson = response.extraJson;
				}
				// One stat is appended per attempt. run() later reports the last one with all
				// stats attached.
				stat.networkAvailable = NetworkUtils.isNetworkAvailable(context);
				stat.retryOnErrorEnabled = TTNetConfig.isRetryOnErrorEnabled();
				stat.retryOnSignErrorEnabled = TTNetConfig.isRetryOnSignErrorEnabled();
				stat.invalidSignAccepted = TTNetConfig.isInvalidSignAccepted();
				stat.noslCount = noslCount;
				stat.duration = System.currentTimeMillis() - loadDataStart;
				stat.statusCode = responseCode;
				stat.strict = useStrictMode;
				stat.netType = response.netType;
				stat.isHttps = response.isHttps;
				stat.success = response.success;
				obj.networkStats.stats.add(stat);
				// Keeps only the latest attempt's signature result. Parsing later derives
				// checksumOK from it.
				reportAnyway = stat.signInvalid;

				// A sample is reported for an invalid signature only outside strict mode and only
				// for non-HTML content.
				if (! response.isHttps && reportAnyway && !useStrictMode && !contentType.contains("html")) {
					RequestValidator.reportSignSample(requestUrl, data, extraJson, null);
				}

				// 1: accept, 2: retry, 3: fail with the exception, 4: reject the response
				int action;
				// HTTPS: status 200 is accepted. A status below 200 on the first attempt is
				// retried when retry-on-error is enabled. Anything else fails. Plain HTTP: a valid
				// 200 is accepted. An invalid 200 is retried while fewer than two plain attempts
				// were made, sign retries are enabled and the network is up. Otherwise it is
				// accepted or rejected depending on whether invalid signatures are accepted. Any
				// non-200 fails.
				if (response.isHttps) {
					if (stat.statusCode == 200) {
						action = 1;
					} else if (TTNetConfig.isRetryOnErrorEnabled() && retryCount == 0 && stat.statusCode < 200) {
						action = 2;
					} else {
						action = 3;
					}
				} else {
					if (stat.statusCode == 200) {
						if (stat.signInvalid) {
							if (noslCount < 2 && (TTNetConfig.isRetryOnSignErrorEnabled() && NetworkUtils.isNetworkAvailable(context))) {
								action = 2;
							} else {
								if (TTNetConfig.isInvalidSignAccepted()) {
									action = 1;
								} else {
									action = 4;
								}
							}
						} else {
							action = 1;
						}
					} else {
						action = 3;
					}
				}

				// After an HTTPS retry decision, the next attempt is marked with retryCount 1.
				// Feed URLs also switch to strict mode.
				if (action == 2) {
					retryAfterHttps = response.isHttps;
					if (RequestValidator.isFeedUrl(requestUrl)) {
						useStrictMode = true;
					}
					retryCount++;
					continue;
				} else if (action == 4) {
					// A rejected signature stores the end timestamp in loadDuration and the
					// elapsed milliseconds in prevCursor, sets error code 23 and returns false.
					obj.loadDuration = System.currentTimeMillis();
					obj.prevCursor = obj.loadDuration - startTime;
					obj.errorCode = 23;

					return false;
				} else if (action != 1) {
					// Action 3 only arises on the catch path, so exception is set. Throwing it
					// hands the failure to the outer catch, which does the error counting.
					throw exception;
				}

				// request success
				break;
			}

			obj.loadDuration = System.currentTimeMillis();
			obj.prevCursor = obj.loadDuration - startTime;
			obj.isFirstPage = (attempt > 1);

			// An empty body sets error code 17 and 1 in cacheHits.
			if (android.support.a.a.AppHelpers.isEmpty(data)) {
				obj.searchKeyword = "response is null.";
				obj.errorCode = 17;
				obj.cacheHits = 1;
				return false;
			}
			
			JSONObject obj_json;
			try {
				obj_json = new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
				reportApiError(context, lastUrl, data);

				obj.searchKeyword = e.getMessage();
				obj.errorCode = 17;
				obj.cacheHits = 1;
				return false;
			}

			// getString throws when "message" is missing, and that exception ends in the outer
			// catch.
			boolean api_success = "success".equals(obj_json.getString("message"));

			if (!api_success) {
				obj.searchKeyword = "error response: " + data;
				LogUtil.debugWithTag("ArticleQueryThread", "get article list error: " + data);
				obj.errorCode = 17;
				obj.cacheHits = 1;
				return false;
			}
			
			// When the response lacks has_more_to_refresh, the "__all__" feed assumes there is
			// more and every other category assumes there is not.
			if ("__all__".equals(obj.categoryKey)) {
				obj.hasMoreData = optBoolean(obj_json, "has_more_to_refresh", true);
			} else {
				obj.hasMoreData = optBoolean(obj_json, "has_more_to_refresh", false);
			}
			
			obj.isLoggedIn = (obj_json.optInt("login_status", 0) > 0);
			obj.hasError = getHasMore(obj_json, false);
			obj_json.optInt("total_count", 0);

			int sort_order = obj_json.optInt("feed_flag", 0);
			obj.sortOrder = sort_order;

			optBoolean(obj_json, "show_top_pgc_list", false);
			
			obj.actionToLastStick = obj_json.optInt("action_to_last_stick", 0);
            obj.pageSize = obj_json.optInt("show_et_status");
            obj.topicTag = obj_json.optString("post_content_hint");
			obj.refreshReason = obj_json.optInt("offset");
			
			AppSettings2 settings = AppSettings2.getInstance();
			String subCategoryName = obj.subCategory;
			int sortOrder = obj.sortOrder;
			Context svContext = settings.context;
			// The server's feed_flag is persisted under the subCategory key so runLocalQuery can
			// restore it for cached results. Negative values are not saved.
			if (svContext != null && !android.support.a.a.AppHelpers.isEmpty(subCategoryName) && sortOrder >= 0) {
				SharedPreferences pref = svContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				edit.putInt(subCategoryName, sortOrder);
				PrefsEditorHelper.apply(edit);
			}

            // Returns at once for every queryType except 1.
            parseSubEntrance(context, obj, obj_json);

			// The time before parsing starts. parseDuration is measured from it.
			long serverTime = obj.readTimeMillis  = System.currentTimeMillis();
			
			// Throws when "data" is missing, which fails the whole query.
			JSONArray dataObj = obj_json.getJSONArray("data");
			int resultNum = dataObj.length();

			List<CellRef> articleList = new ArrayList<CellRef>();
			String categoryName = "";

			// Chooses the database category the cells are tagged and stored under. The server's
			// category_name, per-city local names and the widget or permanent keys override the
			// requested category, matching the keys runLocalQuery reads.
			if (obj.queryType == 1) {
				categoryName = obj.categoryKey;

				// a category_name sent by the server overrides the requested category
				if (!android.support.a.a.AppHelpers.isEmpty(obj_json.optString("category_name"))) {
					categoryName = obj_json.optString("category_name");
				}

				if ("news_local".equals(categoryName)) {
					categoryName = obj.categoryKey + "_" + obj.subCategory;
				}
				
				if (bIsWidget2All) {
				    categoryName = "__widget__";
				} else if (bIsPermanentNotification2All) {
				    categoryName = "__permanent__";
				}
				
			} else if (obj.queryType == 3) {
				categoryName = "__search__";
			} else if (obj.queryType == 4) {
				categoryName = "__pgc__";
			} else if (obj.queryType == 7) {
				categoryName = obj.categoryKey;
			}

			boolean isFavor = obj.queryType == 2;

			// An empty favorites page clears hasError. That value later decides how many local
			// favorites are read back.
			if (isFavor && resultNum <= 0) {
				obj.hasError = false;
			}

			// True only if the last attempt's signature was valid. It decides below whether each
			// item is validated one by one.
			boolean checksumOK = !reportAnyway;
			JSONArray decodeTimeArray = new JSONArray();
			JSONArray errSigIndex = new JSONArray();

			// History responses group items under date headers. Each group's date, count and
			// head_text are copied onto its cells according to searchFilter. A group missing any
			// of those fields throws and fails the whole query.
			if (obj.queryType == 8 || obj.queryType == 9) {
				for (int i = 0; i < resultNum; ++ i) {
					JSONObject obj_historyData = dataObj.getJSONObject(i);
					long date = obj_historyData.getLong("date");
					long count = obj_historyData.getLong("count");
					String coverUrl = obj_historyData.getString("head_text");

					JSONArray articleArray = obj_historyData.getJSONArray("data");
					if (articleArray == null) {
						continue;
					}

					int articleArrSize = articleArray.length();
					for (int j = 0; j < articleArrSize; ++ j) {
						JSONObject obj_res = articleArray.getJSONObject(j);
						// Without cell_type, is_ad picks type 1 for ads and type 0 otherwise.
						int type = obj_res.optInt("cell_type", -1);
						if (type == -1) {
							int is_ad = obj_res.optInt("is_ad", 0);
							type = (is_ad > 0) ? 1 : 0;
						}

						long behotTime = obj_res.optLong("behot_time");
						// Items without a positive behot_time are skipped, since the time orders
						// and bounds the cache.
						if (behotTime <= 0) {
							continue;
						}

						long cursor = obj_res.optLong("cursor");
                        CellRef cellRef = new CellRef(type, categoryName, behotTime);
                        if (CellRef.extractArticle(cellRef, obj_res)) {
       						cellRef.cursor = cursor;
       						if ("read".equals(obj.searchFilter)) {
								cellRef.readTimeStamp = date;
								cellRef.readCount = (int) count;
								cellRef.coverUrl = coverUrl;
							} else if ("push".equals(obj.searchFilter)) {
								cellRef.shareCount = date;
								cellRef.repostCount = count;
								cellRef.tagText = coverUrl;
							}
       						articleList.add(cellRef);
       					}
					}
				}
			} else {
				for (int i = 0; i < resultNum; ++ i) {
					JSONObject obj_res = dataObj.getJSONObject(i);

					// feed responses wrap each item in a signed "content" string
					if (RequestValidator.isFeedUrl(requestUrl)) {
						// Items are validated one by one only when the strict retry still produced
						// an invalid signature. Failing items are skipped, and their indexes and
						// decode times are kept for the strict stats event.
						if (!checksumOK && useStrictMode) {
							long decodeStart = System.currentTimeMillis();
							boolean itemValid = RequestValidator.isContentValid(obj_res);
							decodeTimeArray.put(System.currentTimeMillis() - decodeStart);
							if (! itemValid) {
								errSigIndex.put(i);
								continue;
							}
						}
						// The real item is the JSON text in "content". Malformed text throws here
						// and fails the whole query.
						obj_res = new JSONObject(obj_res.optString("content"));
					} else {
						// Wenda responses wrap their items in the same way, but without signature
						// checks.
						if (!TextUtils.isEmpty(requestUrl) && requestUrl.contains("/wenda/v1/")) {
							obj_res = new JSONObject(obj_res.optString("content"));
						}						
					}

					int cellType = obj_res.optInt("cell_type", -1);
					JSONObject logPb = obj_res.optJSONObject("log_pb");
					int videoAdType = obj_res.optInt("video_channel_ad_type", 0);
					if (cellType == -1) {
						int is_ad = obj_res.optInt("is_ad", 0);
						cellType = (is_ad > 0) ? 1 : 0;
					}

					long behotTime = obj_res.optLong("behot_time");
					if (behotTime <= 0) {
						continue;
					}
					
					long cursor = obj_res.optLong("cursor");
					CellRef cell = null;
                    
					// Only types 0, 10, 16, 30 and 36 become cells. Any other type, including 1
					// from the is_ad fallback, leaves cell null and is dropped. An extractor
					// returning false also drops the item.
					if (cellType == 0) {

                        cell = new CellRef(cellType, categoryName, behotTime);
                        cell.videoChannelAdType = videoAdType;
                        if (CellRef.extractArticle(cell, obj_res)) {
    						// For favorites, a user_repin value of 1 sets banned, and a positive
    						// user_repin_time replaces the article's createTime.
    						if (isFavor && cell.article != null) {
    						    cell.article.banned = obj_res.optInt("user_repin", 0) == 1;
    							long userRepinTime = obj_res.optLong("user_repin_time", 0);
    							if (userRepinTime > 0) {
    								cell.article.createTime = userRepinTime;
    							}
    						}
    						
                        } else {
                            continue;
                        }
                        
					} else if (cellType == 10) {
						cell = new CellRef(cellType, categoryName, behotTime);
						cell.videoChannelAdType = videoAdType;
						if (CellRef.extractAd(cell, obj_res, true)) {
							CellRef.extractCommonFields(cell, obj_res, true);
						} else {
							continue;
						}
					} else if (cellType == 16) {
                        cell = new CellRef(cellType, categoryName, behotTime);
						if (CellRef.extractAd(cell, obj_res, true)) {
							CellRef.extractCommonFields(cell, obj_res, true);
						} else {
							continue;
						}
					} else if (cellType == 30) {
						cell = new CellRef(cellType, categoryName, behotTime);
						if (! CellRef.extractLbsAd(cell, obj_res, true)) {
							continue;
						}
					} else if (cellType == 36) {
						cell = new CellRef(cellType, categoryName, behotTime);
						if (! CellRef.extractWenda(cell, obj_res)) {
							continue;
						}
						CellRef.extractCommonFields(cell, obj_res, true);
					}
					// Every kept cell is tagged with the final category name, its cursor and its
					// log_pb.
					if (cell != null) {
						cell.category = categoryName;
						cell.cursor = cursor;
						cell.logPb=logPb;
						articleList.add(cell);
					}
				}
			}

			obj.parseEndTime = System.currentTimeMillis();
			obj.parseDuration = obj.parseEndTime - serverTime;

			// In strict mode, one event records the parse time and decode times. Its value is 0
			// when the signature was valid and 1 otherwise, and its extra value is the number of
			// rejected items. A failed signature also sends a sample with the rejected indexes.
			if (useStrictMode) {
				long readDuration = System.currentTimeMillis() - strictStartTime;
				JSONObject decodeTimes = new JSONObject();
				decodeTimes.put("parse_time", readDuration);
				if (decodeTimeArray.length() > 0) {
					decodeTimes.put("decode_times", decodeTimeArray);
				}

				EventLogger.logEvent(context, "strict_http_stat", "feed", checksumOK ? 0L : 1L, errSigIndex.length(), decodeTimes);
				if (! checksumOK) {
					RequestValidator.reportSignSample(requestUrl, data, extraJson, errSigIndex);
				}
			}

			// Only forced network loads collect sticky cells, in the same way runLocalQuery does
			// for cached results.
			if (obj.forceNetwork) {
				for (CellRef ref : articleList) {
					if (ref.stickStyle > 0) {
						if (obj.adList == null) {
    						obj.adList = new ArrayList<CellRef>();
						}
						obj.adList.add(ref);
					}
				}
			}

			// cache result
			boolean[] changedHolder = new boolean[1];

			// Favorite articles are saved, and cacheExpire becomes the oldest createTime. For
			// example, createTimes 300, 100 and 200 give 100.
			if (obj.queryType == 2) {
				if (!articleList.isEmpty()) {
					List<Article> favorArticles = new ArrayList<Article>();

					long lastFavorTime = 0;

					for (CellRef ref : articleList) {
						if (ref.cellType == 0) {
							if (ref.article != null) {
								favorArticles.add(ref.article);
								if (lastFavorTime <= 0 || lastFavorTime > ref.article.createTime) {
									lastFavorTime = ref.article.createTime;
								}
							}
						}
					}
					
					if (!articleList.isEmpty()) {
						dbHelper.saveFavorList(favorArticles);
					}
					obj.cacheExpire = lastFavorTime;
				}

				// The size of the local fallback read: obj.count when hasError is set, otherwise
				// up to 5000 rows.
				int count = obj.hasError ? obj.count : 5000;
				
				// nothing from the network: fall back to the local favorites
				if (articleList.isEmpty() || articleList.size() == 0) {
					// Reads local favorites from obj.cursor.
					articleList = dbHelper.queryFavor(obj.cursor, count);
				}
			} else if (obj.queryType == 1 || (obj.queryType == 7 && obj.flags == 0)) {

				// An empty feed page only updates the category's refresh time, leaving its cached
				// rows untouched.
				if (articleList.isEmpty()) {
					dbHelper.updateCategoryRefreshTime(categoryName);
				} else {
					// The first cell gives the upper time bound and the last cell the lower one. A
					// load-more widens the lower bound to minBehotTime, and a refresh widens the
					// upper bound to maxBehotTime. For example, cells from 500 down to 400 with
					// maxBehotTime 520 cover the range 400 to 520.
					long[] minMaxTime = new long[] { articleList.get(0).behotTime, articleList.get(articleList.size() - 1).behotTime };
					long maxTime = minMaxTime[0];
					long minTime = minMaxTime[1];
					
					if (obj.minBehotTime > 0) {
						if (!obj.hasError && obj.minBehotTime < minTime) {
							minTime = obj.minBehotTime;
						}
					} else if (obj.maxBehotTime > 0) {
						if (obj.maxBehotTime > maxTime) {
							maxTime = obj.maxBehotTime;
						}
					}
					
					obj.cacheTime = minMaxTime[0];
					obj.cacheExpire = minMaxTime[1];

					// True only when the request gave neither time bound, which is the case for a
					// plain refresh.
					boolean cacheNotFull = obj.minBehotTime <= 0 && obj.maxBehotTime <= 0;
					
					// prepareInsertRange receives obj before the insert. The insert itself is
					// timed into dbStartTime, dbEndTime and dbDuration.
					dbHelper.prepareInsertRange(obj);
					long insertStart = obj.dbStartTime = System.currentTimeMillis();
					dbHelper.insertRange(articleList, categoryName, maxTime, minTime, cacheNotFull, changedHolder);
					obj.dbEndTime = System.currentTimeMillis();
					obj.dbDuration = obj.dbEndTime - insertStart;
				}

				// With local caching enabled, a forced network load stores the category metadata.
				// It first updates the row for this category or concern and inserts one when no
				// row matched.
				final boolean isLocalCacheSupport = AppSettings2.getInstance().isLocalCacheEnabled();
				if (isLocalCacheSupport && obj.forceNetwork && obj.flags == 1) {
				    int showETStatus = obj.pageSize;
					String postContentHint = obj.topicTag;
					String where = "category_name=?";
					String[] whereArgs = new String[] { categoryName };

					ContentValues cv = new ContentValues();
					cv.put("show_et_status", showETStatus);
					cv.put("post_content_hint", postContentHint);
					cv.put("refresh_time", System.currentTimeMillis());
					try {
						int count = dbHelper.database.update("v38_category_meta", cv, where, whereArgs);
						if (count <= 0) {
							cv.put("category_name", categoryName);
							dbHelper.database.insert("v38_category_meta", null, cv);
						}
					} catch (Exception e) {
						LogUtil.warnWithTag("DBHelper", "insert or update category meta exception: " + e);
					}
				} else if (isLocalCacheSupport && obj.forceNetwork && obj.flags == 2) {
				    long userId = obj.userId;
				    int showETStatus = obj.pageSize;
	                String postContentHint = obj.topicTag;
	                String where = "concern_id=?";
	                String[] whereArgs = new String[] { String.valueOf(userId) };

	                ContentValues cv = new ContentValues();
	                cv.put("concern_info", (String) null);
	                cv.put("show_et_status", showETStatus);
	                cv.put("post_content_hint", postContentHint);
	                cv.put("refresh_time", System.currentTimeMillis());
	                try {
	                    int count = dbHelper.database.update("v38_category_meta", cv, where, whereArgs);
	                    if (count <= 0) {
	                        cv.put("concern_id", userId);
	                        dbHelper.database.insert("v38_category_meta", null, cv);
	                    }
	                } catch (Exception e) {
	                    LogUtil.warnWithTag("DBHelper", "insert or update category meta exception: " + e);
	                }
				}
			} else if (obj.queryType == 3 || obj.queryType == 4) {
				if (!articleList.isEmpty()) {
					dbHelper.saveCellRefList(articleList);
				}
			}
			
			// A malformed "tips" object is ignored, so the feed result still goes through.
			try {
				JSONObject tipObj = obj_json.optJSONObject("tips");
				if (tipObj != null) {
					AdActions action = AdActions.fromJson(tipObj);
					if (action != null) {
						action.changed = changedHolder[0];
					}
					obj.adActions = action;
				}
			} catch (Exception e) {
				;
			}

			obj.articleList = articleList;
			// Resets the shared failure counter, so the every-Nth reporting starts over after a
			// success.
			consecutiveErrorCount.set(0);
			
			return true;
		} catch (Throwable e) {

			// Sets the errorCode and exception details. The last HTTP status goes into cacheHits.
			final int errorCode = UiUtils.getErrorCode(context, e);
			String[] errorDetail = new String[1];
			int statusCode = AppLog.getLastHttpCode();
			obj.errorDetail = errorDetail[0];
			obj.searchKeyword = e.getMessage();
			obj.exceptionDesc = e.toString();

			if (errorCode == 18 && LogUtil.isDebugEnabled()) {
				e.printStackTrace();
			}

			try {
				boolean needLog = false;
				// EOFs are counted only while the alternate service is in use. The first one is
				// reported. From the second on, they are not reported, and runNetworkQuery stops
				// using the alternate service except in mode 2.
				if (useAlternateService) {
					if (e instanceof EOFException) {
						eofErrorCount.incrementAndGet();
						if (eofErrorCount.get() < 2) {
							needLog = true;
						}
					}
				}

				// Every interval-th retryable error is reported. For example, with a limit of 3,
				// the 3rd, 6th and 9th consecutive errors are reported.
				int interval = errorLogLimit;
				if (interval < 0) {
					interval = 3;
				}
				if (interval > 0) {
					if (UrlOpener.isRetryableError(errorCode)) {
						final int count = consecutiveErrorCount.incrementAndGet();
						if (count % interval == 0) {
							needLog = true;
						}
					}
				}
				if (needLog) {
					AppLog.reportNetworkError();
				}
			} catch (Exception ex) {
				;
			}
			
			obj.errorCode = errorCode;
			obj.cacheHits = statusCode;
			return false;
		}

	}

	/**
	 * && binds before ||, so favorites (type 2) always try the cache first. Feed and wenda flags-0
	 * queries try it only when refresh or requireLogin is set.
	 */
	public final boolean needTryLocal() {
		if ((queryObj.queryType == 1 || (queryObj.queryType == 7 && queryObj.flags == 0))
				&& (queryObj.refresh || queryObj.requireLogin) || queryObj.queryType == 2) {
			return true;
		}
		return false;
	}

	/**
	 * Sends 10012 before the network request and 10 or 11 after it, with the request statistics
	 * logged in between.
	 */
	@Override
	public final void run() {
		// A query that may be served from the local cache tries it first; a local hit ends here.
		if (needTryLocal() && run4Local()) {
			return;
		}
		// Only preload queries trigger PreloadManager.preload() before the network request.
		if (queryObj.isPreload) {
			PreloadManager.preload();
		}

		uiHandler.sendMessage(uiHandler.obtainMessage(10012, queryObj));
		
		boolean result = runNetworkQuery(appContext, queryObj, locationInfo);
		
		try {
			if (queryObj.networkStats != null) {
				// Reported under "feed" for the "__all__" category and "channel" otherwise. The
				// label is 1 when the last attempt got status 200 and 2 otherwise. The value is
				// that status, or -2 without a stat. Any failure is caught, so the result message
				// below is still sent.
				String category = "__all__".equals(queryObj.categoryKey) ? "feed" : "channel";
				ArticleQueryObj.NetworkStat last = queryObj.networkStats.stats.getLast();
				int label = (last != null && last.statusCode == 200) ? 1 : 2;
				int value = last != null ? last.statusCode : -2;
				JSONObject extra = queryObj.networkStats.toJson();
				EventLogger.logEvent(appContext, "stream_req_stat", category, label, value, extra);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		// Equal positive bounds are pulled apart by one. For example, both at 1000 leave
		// cacheExpire at 999. run4Local does the same.
		if (queryObj.cacheTime > 0 && queryObj.cacheTime == queryObj.cacheExpire) {
			queryObj.cacheExpire -= 1;
		}
		
		Message msg = uiHandler.obtainMessage(result ? 10 : 11);
		msg.obj = queryObj;
		uiHandler.sendMessage(msg);
	}
	
	/**
	 * Runs the local query, records how long it took and adjusts equal cache bounds. A message
	 * goes to the handler on a hit or whenever refresh is set. The return value tells run()
	 * whether to skip the network.
	 */
	public final boolean run4Local() {
		final long startTime = System.currentTimeMillis();
		boolean result = runLocalQuery(appContext, queryObj);
		final long now = System.currentTimeMillis();

		queryObj.localQueryDuration = (now - startTime);
		
		if (queryObj.cacheTime > 0 && queryObj.cacheTime == queryObj.cacheExpire) {
			queryObj.cacheExpire -= 1;
		}

		if (result || queryObj.refresh) {
			Message msg = uiHandler.obtainMessage(result ? 10 : 11);
			msg.obj = queryObj;
			uiHandler.sendMessage(msg);
		}
		return result;
	}

	/**
	 * Refreshes the shared cell-location data at most every ten minutes, then returns a copy of
	 * it. For example, calls at 0, 5 and 11 minutes read the telephony service only at 0 and 11.
	 */
	private static int[] getLocationInfo(Context context) {
		final long now = System.currentTimeMillis();
		final long last = lastLocationRequestTime.get();
		// refresh the cached cell info at most every ten minutes
		if (now - last > (10 * 60) * 1000) {
			// Set before the lookup, so other calls within the window return the cached values
			// instead of querying again.
			lastLocationRequestTime.set(now);
			int netType = -1;
			int lac = -1;
			int cid = -1;
			try {
				netType = LocationUtils.getLocationMode(context);
				final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				CellLocation cellLocation = manager.getCellLocation();
				if (cellLocation instanceof GsmCellLocation) {
					final GsmCellLocation gsmLocation = (GsmCellLocation) cellLocation;
					lac = gsmLocation.getLac();
					cid = gsmLocation.getCid();
				} else if (cellLocation instanceof CdmaCellLocation) {
					final CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
					lac = cdmaLocation.getNetworkId();
					cid = cdmaLocation.getBaseStationId();
				}
			} catch (Throwable t) {
				LogUtil.warnWithTag("ArticleQueryThread", "get loc info exception: " + t);
			}
			synchronized (cachedLocationInfo) {
				// The mode is always overwritten, even with -1 after a failure, while unknown lac
				// and cid keep their previous values.
				cachedLocationInfo[0] = netType;
				if (lac >= 0) {
					cachedLocationInfo[1] = lac;
				}
				if (cid >= 0) {
					cachedLocationInfo[2] = cid;
				}
			}
			
			if (LogUtil.isDebugEnabled()) {
				LogUtil.debugWithTag("ArticleQueryThread", "loc info " + netType + " " + lac + " " + cid);
			}
		}

		synchronized (cachedLocationInfo) {
			// Callers get a copy, so changes to the returned array never reach the shared cache.
			final int[] result = new int[3];
			System.arraycopy(cachedLocationInfo, 0, result, 0, 3);
			return result;
		}
	}
	
}
