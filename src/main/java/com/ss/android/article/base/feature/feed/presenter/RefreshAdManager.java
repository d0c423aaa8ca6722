/*
 * Keeps the pull-to-refresh ad list for the feed as a process-wide singleton. At construction it
 * restores the last fetched ads from preferences. It refreshes them in the background through
 * RefreshAdFetchTask, and handleMsg receives the new list on the main looper, swaps adData and
 * preloads the images through AdImagePreloadTask. getAd picks, for a channel, the first ad whose
 * time window, day-mode flag, channel list and cached image all match, and bindAdView draws that
 * image from the cache. The static log methods report display events and hit the ad's tracking
 * URLs.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.concurrent.WorkerThread;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.category.manager.CategoryManager;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.ImageCache;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RefreshAdManager implements MessageHandler.HandlerCallback, CategoryManager.OnCategoriesChangedListener {
    Context context;
    /**
     * Guards preference access between the constructor's read and RefreshAdFetchTask's write of
     * the ad JSON and fetch time.
     */
    static final Object LOCK = new Object();
    /**
     * Bound to the main looper, so handleMsg, and with it the replacement of adData, runs on the
     * UI thread rather than on the fetch thread.
     */
    final MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    final SharedPreferences prefs;
    /**
     * Wall-clock milliseconds of the last successful fetch. The value 0 means none yet, so the
     * first unforced fetchAd passes its interval check.
     */
    long lastFetchTime = 0L;

    private static RefreshAdManager sInstance = null;
    private boolean loaded = false;
    private AppSettings2 appSettings;
    /**
     * Starts as an empty list, so getAd can iterate it before anything is restored or fetched.
     */
    private RefreshAdList adData = new RefreshAdList();

    private RefreshAdManager(Context context) {
        // Holding the application context lets the singleton outlive whatever Context the first
        // caller passed.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("ss_refresh_ad", Context.MODE_PRIVATE);
        appSettings = AppSettings2.getInstance();
        // When refresh ads are disabled, nothing is restored: adData stays empty and lastFetchTime
        // stays 0.
        if (appSettings.disableRefreshAd || loaded) {
            return;
        }
        loaded = true;
        String adJson;
        synchronized (LOCK) {
            adJson = prefs.getString("pull_refresh_ad_str", "");
            lastFetchTime = prefs.getLong("last_fetch_time", 0L);
        }
        if (!android.support.a.a.AppHelpers.isEmpty(adJson)) {
            // parseAdData returns null only for empty input. Malformed JSON gives an empty list,
            // which is still assigned here.
            RefreshAdList r = parseAdData(adJson);
            if (r != null) {
                adData = r;
                preloadImages(adData);
            }
        }
    }

    /**
     * Synchronized, so concurrent first calls create a single instance. The context passed on
     * later calls is ignored.
     */
    public static synchronized RefreshAdManager getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new RefreshAdManager(context);
        }
        return sInstance;
    }

    /**
     * Sends a "show" event with the creative id as its value and log_extra and chn_id in the extra
     * JSON, then opens every shown-tracking URL. If building the JSON throws, the event goes out
     * with a null extra.
     */
    public static void logShow(Context context, RefreshAd ad, String channelId) {
        if (context == null || ad == null) {
            return;
        }

        JSONObject labelObj = new JSONObject();
        try {
            if (!android.support.a.a.AppHelpers.isEmpty(ad.logExtra)) {
                labelObj.put("log_extra", ad.logExtra);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(channelId)) {
                labelObj.put("chn_id", channelId);
            }
        } catch (Exception e) {
            labelObj = null;
        }
        EventLogger.onEventWithExtra(context, "refresh_ad", "show", ad.creativeId, 0, labelObj);

        List<String> shownUrls = ad.shownTrackUrls;
        UrlOpener.openUrls(shownUrls, context);
    }

    /**
     * Same shape as logShow, but the event is "show_full" and the fully-shown tracking URLs are
     * opened instead.
     */
    public static void logShowFull(Context context, RefreshAd ad, String channelId) {
        if (context == null || ad == null) {
            return;
        }

        JSONObject labelObj = new JSONObject();
        try {
            if (!android.support.a.a.AppHelpers.isEmpty(ad.logExtra)) {
                labelObj.put("log_extra", ad.logExtra);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(channelId)) {
                labelObj.put("chn_id", channelId);
            }
        } catch (Exception e) {
            labelObj = null;
        }
        EventLogger.onEventWithExtra(context, "refresh_ad", "show_full", ad.creativeId, 0, labelObj);

        List<String> fullyShownUrls = ad.fullyShownTrackUrls;
        UrlOpener.openUrls(fullyShownUrls, context);
    }

    /**
     * Sends a "show_done" event without opening any tracking URLs. pct is included only when
     * percent is above 0, so 0 or a negative value is left out.
     */
    public static void logShowDone(Context context, RefreshAd ad, String channelId, int percent) {
        if (context == null || ad == null) {
            return;
        }

        JSONObject labelObj = new JSONObject();
        try {
            if (!android.support.a.a.AppHelpers.isEmpty(ad.logExtra)) {
                labelObj.put("log_extra", ad.logExtra);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(channelId)) {
                labelObj.put("chn_id", channelId);
            }
            if (percent > 0) {
                labelObj.put("pct", percent);
            }
        } catch (Exception e) {
            labelObj = null;
        }
        EventLogger.onEventWithExtra(context, "refresh_ad", "show_done", ad.creativeId, 0, labelObj);
    }

    /**
     * Does nothing when there is no network, the cache cannot be written or the list is empty.
     * Exceptions are swallowed, so a failed preload never affects adData.
     */
    private void preloadImages(RefreshAdList adList) {
        if (adList == null || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        try {
            ImageCache imageCache = new ImageCache(context);
            if (!ImageCache.canWrite()) {
                return;
            }

            List<RefreshAd> ads = adList.ads;
            if (ads.isEmpty()) {
                return;
            }
            new AdImagePreloadTask(this, ads, imageCache).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true when the image is already cached or a download succeeds. A download that
     * returns false is retried once. One that throws is retried once only if shouldRetry accepts
     * its error code. A throw during the retry, or anywhere else, yields false.
     */
    final boolean cacheImage(ImageCache imageCache, ImageInfo imageInfo) {
        try {
            if (imageInfo == null) {
                return false;
            }

            String imageKey = imageInfo.mKey;
            String normalPath = imageCache.getImagePath(imageKey);
            String tempName = imageCache.getTempPath(imageKey);
            String script = ImageCache.getFileName(imageKey);

            if (imageCache.isCached(imageKey)) {
                return true;
            }

            boolean success = false;
            // A failed download is retried unless the error says not to.
            boolean retry = true;

            try {
                success = UrlOpener.downloadImage(null, -1, imageInfo.mUri, imageInfo.mUrlList,
                        normalPath, tempName, script, null, null);
            } catch (Throwable e) {
                retry = UrlOpener.shouldRetry(UiUtils.getErrorCode(context, e));
            }

            if (!success && retry) {
                success = UrlOpener.downloadImage(null, -1, imageInfo.mUri, imageInfo.mUrlList,
                        normalPath, tempName, script, null, null);
            }

            return success;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns null only for an empty string. Text that is not a JSON array gives an empty list,
     * because parseAds is never reached.
     */
    private static RefreshAdManager.RefreshAdList parseAdData(String adStr) {
        if (android.support.a.a.AppHelpers.isEmpty(adStr)) {
            return null;
        }
        RefreshAdList adList = new RefreshAdList();
        try {
            JSONArray array = new JSONArray(adStr);
            adList.parseAds(array);
        } catch (Exception ignored) {
        }
        return adList;
    }

    /**
     * Hides the view first, so every failure path leaves it GONE. It reads only the disk cache and
     * never downloads, and it returns true only when a bitmap is actually shown.
     */
    public final boolean bindAdView(Context context, RefreshAd ad, ImageView imageView) {
        if (appSettings.disableRefreshAd || context == null || ad == null || imageView == null) {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            return false;
        }
        try {
            imageView.setVisibility(View.GONE);

            // Get image key
            final String imageName = ad.imageInfo != null ? ad.imageInfo.mKey : null;
            if (android.support.a.a.AppHelpers.isEmpty(imageName)) {
                return false;
            }

            // Load image.
            final ImageCache imageCache = new ImageCache(context);
            if (!ImageCache.canRead()) {
                return false;
            }

            // An image that preloading has not yet cached decodes to null, so the ad is not shown.
            Bitmap bitmap = imageCache.loadBitmap(imageName, 750, 750);
            if (bitmap == null) {
                return false;
            }

            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            return true;
        } catch (Exception ex) {
            LogUtil.debugWithTag("RefreshAdManager", "show AD FAIL exception: " + ex);
            return false;
        }
    }

    /**
     * The ad's start and end times are in seconds and both ends are inclusive. For example,
     * currentTime 1,000,123,456 ms becomes 1,000,123 s, which passes for startTime 1,000,000 and
     * endTime 1,000,123. An empty channel list matches every channel. Even when all data checks
     * pass, the ad is available only if its image key is already in the cache.
     */
    private boolean isAdAvailable(RefreshAd refreshAd, long currentTime, boolean dayMode, String channelId) {
        boolean r = false;
        if (refreshAd != null &&
                !android.support.a.a.AppHelpers.isEmpty(channelId) &&
                refreshAd.dayMode == dayMode &&
                currentTime / 1000 <= refreshAd.endTime && currentTime / 1000 >= refreshAd.startTime) {
            // If no channel defined, set as available.
            r = refreshAd.channels.isEmpty();
            // If channels defined, then check if channel included.
            if (!r) {
                r = refreshAd.channels.contains(channelId);
            }
        }
        // If data is ok now, check if image is loaded
        if (r) {
            ImageInfo imageInfo = refreshAd.imageInfo;
            r = (imageInfo != null) && !android.support.a.a.AppHelpers.isEmpty(imageInfo.mKey)
                    && new ImageCache(context).isCached(imageInfo.mKey);
        }
        return r;
    }

    /**
     * Scans ads in list order. Each ad's interval ads are tried first, in their order, and only
     * then the ad itself. For example, with ads [A(interval A1, A2), B], if A1 fails and A2 fits,
     * A2 is returned; if neither fits, A and then B are checked. An exception ends the scan and
     * returns what was found so far, usually null.
     */
    public final RefreshAd getAd(String channelId) {
        if (appSettings.disableRefreshAd || android.support.a.a.AppHelpers.isEmpty(channelId) || adData == null) {
            return null;
        }

        RefreshAd refreshAd = null;
        try {
            long currentTime = System.currentTimeMillis();
            boolean dayMode = AppSettings2.isNightMode();
            for (RefreshAd ad : adData.ads) {
                if (ad != null && !ad.intervalAds.isEmpty()) {
                    for (RefreshAd intervalAd : ad.intervalAds) {
                        if (intervalAd != null && intervalAd.isValid() &&
                                isAdAvailable(intervalAd, currentTime, dayMode, channelId)) {
                            refreshAd = intervalAd;
                            break;
                        }
                    }
                    if (refreshAd != null) {
                        break;
                    }
                }
                // No interval ad fits, so the ad itself is checked.
                if (isAdAvailable(ad, currentTime, dayMode, channelId)) {
                    refreshAd = ad;
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return refreshAd;
    }

    /**
     * Unless forced, the gap is refreshAdFetchInterval in seconds when it is above 600, otherwise
     * 12 hours. For example, 900 gives 900,000 ms, while 600 gives 43,200,000 ms. A forced call
     * uses a gap of 0, so it fetches whenever the clock has moved past lastFetchTime.
     */
    public final void fetchAd(boolean force) {
        if (!appSettings.disableRefreshAd && NetworkUtils.isNetworkAvailable(context)) {
            long gap = 0L;
            if (!force) {
                gap = appSettings.refreshAdFetchInterval;
                gap = (gap > 600) ? gap * 1000 : 12 * 60 * 60 * 1000L;
            }

            if (System.currentTimeMillis() - lastFetchTime > gap) {
                new WorkerThread(new RefreshAdFetchTask(this), "pull_refresh_ad_manager", true).start();
            }
        }

    }

    @Override
    public final void handleMsg(Message msg) {
        switch (msg.what) {
            // Sent by RefreshAdFetchTask with the fetched ad list.
            case 10:
                // instanceof rejects null, so only a real list replaces adData; messages with any
                // other what value are ignored.
                if (msg.obj instanceof RefreshAdList) {
                    RefreshAdList ad = (RefreshAdList) msg.obj;
                    if (ad != null) {
                        adData = ad;
                        preloadImages(adData);
                    }
                }
                break;
        }
    }

    @Override
    public final void onCategoriesChanged(boolean subscribeChanged) {
        if (subscribeChanged) {
            fetchAd(subscribeChanged);
        }
    }

    /**
     * One ad parsed from JSON. interval_ads holds nested ads of the same shape, parsed
     * recursively, but getAd looks only one level deep.
     */
    public static final class RefreshAd {
        public final ArrayList<String> channels = new ArrayList<>();
        public final List<RefreshAd> intervalAds = new ArrayList<>();
        public long creativeId;
        public ImageInfo imageInfo;
        public String logExtra;
        public boolean dayMode;
        public long startTime;
        public long endTime;
        public List<String> shownTrackUrls = new ArrayList<>();
        public List<String> fullyShownTrackUrls = new ArrayList<>();

        /**
         * A missing creative_id reads as 0 and still counts as valid, as long as image info is
         * present.
         */
        public final boolean isValid() {
            return (creativeId >= 0) && (imageInfo != null);
        }

        public final void fillFromJson(JSONObject obj) {
            creativeId = obj.optLong("creative_id");
            imageInfo = ImageInfo.fromJson(obj.optJSONObject("image_info"), false);
            logExtra = obj.optString("log_extra");
            // dayMode is true when is_day_mode is 0 or absent, because optInt defaults to 0.
            dayMode = obj.optInt("is_day_mode") == 0;

            // Parse channels array
            JSONArray channelsArray = obj.optJSONArray("channel");
            if (channelsArray != null && channelsArray.length() > 0) {
                for (int i = 0, count = channelsArray.length(); i < count; i++) {
                    // optString gives an empty string for missing entries, and those are skipped.
                    String str = channelsArray.optString(i);
                    if (str != null && !android.support.a.a.AppHelpers.isEmpty(str)) {
                        channels.add(str);
                    }
                }
            }

            // Read and discarded.
            obj.optString("image_type"); // ignored

            // Seconds, as compared by isAdAvailable. A missing end_time reads as 0, so the ad can
            // never be in its window.
            startTime = obj.optLong("start_time");
            endTime = obj.optLong("end_time");

            // Parse array of shown track url.
            JSONArray shownTrackUrlArray = obj.optJSONArray("shown_track_url");
            if (shownTrackUrlArray != null && shownTrackUrlArray.length() > 0) {
                for (int i = 0, count = shownTrackUrlArray.length(); i < count; i++) {
                    String str = shownTrackUrlArray.optString(i);
                    if (str != null && !android.support.a.a.AppHelpers.isEmpty(str)) {
                        shownTrackUrls.add(str);
                    }
                }
            }

            // Parse array of fully shown track url.
            JSONArray fullyShownTrackUrlArray = obj.optJSONArray("fully_shown_track_url");
            if (fullyShownTrackUrlArray != null && fullyShownTrackUrlArray.length() > 0) {
                for (int i = 0, count = fullyShownTrackUrlArray.length(); i < count; i++) {
                    String str = fullyShownTrackUrlArray.optString(i);
                    if (str != null && !android.support.a.a.AppHelpers.isEmpty(str)) {
                        fullyShownTrackUrls.add(str);
                    }
                }
            }

            // Each nested entry is parsed with this same method, and only valid ones are kept.
            JSONArray intervalAdArray = obj.optJSONArray("interval_ads");
            if (intervalAdArray != null && intervalAdArray.length() > 0) {
                for (int i = 0, count = intervalAdArray.length(); i < count; i++) {
                    JSONObject adObj = intervalAdArray.optJSONObject(i);
                    if (adObj == null) {
                        continue;
                    }
                    RefreshAd ad = new RefreshAd();
                    ad.fillFromJson(adObj);
                    if (ad.isValid()) {
                        intervalAds.add(ad);
                    }
                }
            }

        }
    }

    public static final class RefreshAdList {
        public final List<RefreshAd> ads = new ArrayList<>();

        /**
         * Appends valid ads in array order. A null array adds nothing, and an exception stops
         * parsing while keeping the ads already added.
         */
        public final void parseAds(JSONArray array) {

            try {
                if (array == null) {
                    return;
                }
                for (int i = 0, size = array.length(); i < size; i++) {
                    JSONObject adObj = array.optJSONObject(i);
                    if (adObj == null) {
                        continue;
                    }
                    RefreshAd ad = new RefreshAd();
                    ad.fillFromJson(adObj);
                    if (ad.isValid()) {
                        ads.add(ad);
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }

   /**
    * run calls execute and swallows any throwable, so a failing subclass ends its thread quietly.
    * The default execute does nothing.
    */
   static class TaskThread extends Thread {
        public void execute() {
        }

        @Override
        public final void run() {
            try {
                execute();
            } catch (Throwable t) {
            }
        }
    }

}
