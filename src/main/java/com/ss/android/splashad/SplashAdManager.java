/*
 * Keeps splash-screen ads in one shared instance: it parses cached or fetched JSON into SplashData
 * (ads, ad areas, settings), picks the first ad whose timing and media checks pass, and puts its
 * image or GIF into the given views. loadLocalCache reads the "ss_splash_ad" preferences once,
 * parses them, and starts a background preload of images and videos; fetchSplashAds starts a
 * background fetch whose result arrives as message 10 or 11 in handleMsg on the main looper,
 * replacing splashData. Each showability check adds to per-ad status counts in displayHistories,
 * which saveLocalCache writes back with preloadIds after every pick. Both collections stay null
 * until loadLocalCache runs, so before that call nothing is counted or saved for them. Last show
 * time, last leave time and downloads go through SplashAdHelper.
 */
package com.ss.android.splashad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.common.ui.ScreenUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.Md5Util;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.IdCache;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageCache;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.cache.VideoDiskCache;
import com.ss.android.ad.action.AdItem;
import com.ss.android.splashad.model.AdVideoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Single manager shared by the app; it also serves as the main-looper message callback that
 * receives fetch results.
 */
public final class SplashAdManager implements MessageHandler.Callback {
    /**
     * Created lazily by getInstance under the class lock, and never replaced afterwards.
     */
    private static SplashAdManager sInstance = null;
    /**
     * Guards the preference read in loadLocalCache.
     */
    static final Object LOCK = new Object();
    /**
     * Holds the application context taken from whatever context first built the instance, so the
     * long-lived singleton keeps no Activity alive.
     */
    public Context context;
    /**
     * Set by fetchSplashAds before it starts the fetch thread and cleared by handleMsg on message
     * 10 or 11; while it is true, further fetch calls return at once.
     */
    public boolean loading = false;

    /**
     * Ad ids restored from the "preload_ids" preference; null until loadLocalCache, and written
     * back by saveLocalCache.
     */
    Set<Long> preloadIds;

    /**
     * Set before the preferences are read, so loadLocalCache runs once per instance even if
     * parsing fails.
     */
    private boolean localLoaded = false;

    /**
     * Wall-clock time in ms when a fetch result carrying SplashData was handled.
     */
    public long lastFetchTime = 0L;

    /**
     * Wall-clock time in ms when the latest fetch was started.
     */
    public long fetchRequestTime = 0L;

    /**
     * Starts empty and is swapped whole by loadLocalCache or handleMsg; readers take a local copy
     * of the reference before using it.
     */
    public SplashData splashData = new SplashData((byte) 0);
    /**
     * Bound to the main looper with this manager as callback, so handleMsg runs on the main thread
     * for every message posted through it.
     */
    final MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);

    /**
     * Weakly held listeners that handleMsg iterates when new data arrives.
     */
    private final WeakContainer<Object> listeners = new WeakContainer<>();

    /**
     * Reused buffer that calcBannerHeight fills with the screen size on every call.
     */
    private final Point screenSize = new Point();

    /**
     * Maps an ad id to its counts of isSplashShowable outcomes; null until loadLocalCache,
     * persisted as "last_logs".
     */
    HashMap<Long, DisplayHistory> displayHistories;

    /**
     * An ad slot described by an area name and a type; parseAdArea keeps only entries where both
     * are non-empty.
     */
    public static final class AdArea {

        public String area;

        public String type;
    }

    /**
     * One splash creative. Interval and expiry fields are in seconds, fetchTime is in wall-clock
     * ms, and fields ending in Ms are in ms.
     */
    public static final class SplashAd extends AdItem {
        private long displayTime;
        private long displayTimeMs;
        public ImageInfo image;
        /**
         * Time the containing JSON was fetched; display windows in isSplashShowable are measured
         * from it.
         */
        long fetchTime;
        long expireSeconds;
        long displayAfter;
        long leaveInterval;
        long splashInterval;
        public long maxDisplayTimeMs;
        public AdVideoModel video;
        // Base64-encoded video url
        public String videoUrl;
        /**
         * When 1, showImageSplash shows the banner view next to the splash image.
         */
        public int bannerMode = 0;
        /**
         * Width and height stay -1 unless display_density parses, and isValid rejects anything not
         * positive.
         */
        public int width = -1;
        public int height = -1;
        public int predownload = 0;
        /**
         * When 0, a GIF splash gets loop count 0.
         */
        public int repeat = 0;
        public int clickBtn = 0;
        public int skipBtn = 1;
        /**
         * Nested creatives parsed from "interval_creative"; when present, pickSplashAd considers
         * them instead of the ad itself.
         */
        public final List<SplashAd> intervalCreatives = new ArrayList<>();
        /**
         * Media kind used by the showability and download code: 0 needs a cached image, 2 needs a
         * cached video, 3 needs both; any non-zero value makes parseFrom build a video model.
         */
        public int splashType = 0;

        /**
         * Fills this ad from its JSON object after the base AdItem fields are extracted, clamping
         * the intervals and recursing into interval creatives with the same fetch time.
         */
        public final void parseFrom(JSONObject jSONObject, long fetchTime) {
            long minLeaveInterval = 30L;
            super.extractFields(jSONObject);
            this.fetchTime = fetchTime;
            this.image = ImageInfo.fromJson(jSONObject.optJSONObject("image_info"), false);
            this.displayTime = jSONObject.optLong("display_time");
            this.displayTimeMs = jSONObject.optLong("display_time_ms");
            this.maxDisplayTimeMs = jSONObject.optLong("max_display_time_ms");
            // Defaults to 1 when the key is absent, unlike repeat and banner_mode, which default
            // to 0.
            this.predownload = jSONObject.optInt("predownload", 1);
            this.repeat = jSONObject.optInt("repeat");
            this.bannerMode = jSONObject.optInt("banner_mode");
            // Keeps the action and title that extractFields already set, falling back to the raw
            // keys only when those are empty.
            if (android.support.a.a.AppHelpers.isEmpty(this.action)) {
                this.action = jSONObject.optString("action");
            }
            if (android.support.a.a.AppHelpers.isEmpty(this.title)) {
                this.title = jSONObject.optString("title");
            }
            // Leave interval defaults to 600 s and is raised to at least 30 s; a value of 10
            // becomes 30.
            long optLong = jSONObject.optLong("leave_interval", 600);
            this.leaveInterval = optLong >= 30 ? optLong : minLeaveInterval;
            // Splash interval defaults to 14400 s and is raised to at least 60 s; a value of 45
            // becomes 60.
            long optLong2 = jSONObject.optLong("splash_interval", 14400);
            this.splashInterval = optLong2 < 60 ? 60 : optLong2;
            this.displayAfter = jSONObject.optLong("display_after", 0);
            // Defaults to 0 when absent, and then the ad expires as soon as its display_after
            // delay has passed.
            this.expireSeconds = jSONObject.optLong("expire_seconds");
            String optString = jSONObject.optString("display_density");
            this.clickBtn = jSONObject.optInt("click_btn", 0);
            this.skipBtn = jSONObject.optInt("skip_btn", 1);
            jSONObject.optInt("splash_id");
            // Each nested creative is parsed the same way and kept only if valid, so invalid
            // entries are dropped without affecting the parent.
            JSONArray optJSONArray = jSONObject.optJSONArray("interval_creative");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                int length = optJSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        SplashAd splashAd = new SplashAd();
                        splashAd.parseFrom(optJSONObject, fetchTime);
                        if (splashAd.isValid()) {
                            this.intervalCreatives.add(splashAd);
                        }
                    }
                }
            }
            // display_density has the form "<width>x<height>"
            int indexOf = optString.indexOf("x");
            // Width, height and all video fields are read only when 'x' is found with text after
            // it; "1080x1920" gives width 1080 and height 1920. Without this the size stays -1 and
            // isValid fails.
            if (indexOf >= 0 && indexOf + 1 < optString.length()) {
                this.width = Integer.parseInt(optString.substring(0, indexOf));
                this.height = Integer.parseInt(optString.substring(indexOf + 1));
                this.videoUrl = jSONObject.optString("url");
                this.splashType = jSONObject.optInt("splash_type");
                // Any non-zero type gets a fresh video model; type 0 leaves video unset.
                if (this.splashType != 0) {
                    this.video = new AdVideoModel();
                    AdVideoModel adVideoModel = this.video;
                    try {
                        // getJSONObject throws when "video_info" is missing, and the catch below
                        // then leaves the new model with none of these fields filled.
                        JSONObject jSONObject2 = jSONObject.getJSONObject("video_info");
                        JSONArray optJSONArray2 = jSONObject2.optJSONArray("play_track_url_list");
                        if (optJSONArray2 != null && optJSONArray2.length() != 0) {
                            // Each tracker list is replaced only when its JSON array is present
                            // and non-empty; otherwise the model's field is left as it was.
                            adVideoModel.playTrackUrls = new ArrayList<>();
                            for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                                try {
                                    adVideoModel.playTrackUrls.add(optJSONArray2.getString(i2));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        JSONArray optJSONArray3 = jSONObject2.optJSONArray("video_url_list");
                        if (optJSONArray3 != null && optJSONArray3.length() != 0) {
                            adVideoModel.videoUrls = new ArrayList<>();
                            for (int i3 = 0; i3 < optJSONArray3.length(); i3++) {
                                try {
                                    adVideoModel.videoUrls.add(optJSONArray3.getString(i3));
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                        adVideoModel.videoId = jSONObject2.optString("video_id");
                        JSONArray optJSONArray4 = jSONObject2.optJSONArray("playover_track_url_list");
                        if (optJSONArray4 != null && optJSONArray4.length() != 0) {
                            adVideoModel.playOverTrackUrls = new ArrayList<>();
                            for (int i4 = 0; i4 < optJSONArray4.length(); i4++) {
                                try {
                                    adVideoModel.playOverTrackUrls.add(optJSONArray4.getString(i4));
                                } catch (JSONException e3) {
                                    e3.printStackTrace();
                                }
                            }
                        }
                        jSONObject2.optLong("video_group_id");
                        JSONArray optJSONArray5 = jSONObject2.optJSONArray("action_track_url_list");
                        if (optJSONArray5 != null && optJSONArray5.length() != 0) {
                            adVideoModel.actionTrackUrls = new ArrayList<>();
                            for (int i5 = 0; i5 < optJSONArray5.length(); i5++) {
                                try {
                                    adVideoModel.actionTrackUrls.add(optJSONArray5.getString(i5));
                                } catch (JSONException e4) {
                                    e4.printStackTrace();
                                }
                            }
                        }
                        jSONObject2.optBoolean("voice_switch");
                        // The click and play-over trackers under the names the splash views read.
                        adVideoModel.clickUrl = adVideoModel.actionTrackUrls;
                        adVideoModel.clickTrackUrl = adVideoModel.actionTrackUrls;
                        adVideoModel.completeUrl = adVideoModel.playOverTrackUrls;
                        adVideoModel.playOverTrackUrl = adVideoModel.playOverTrackUrls;
                        // Only the height side of video_density is kept; "720x1280" sets
                        // videoHeight to 1280.
                        String optString2 = jSONObject2.optString("video_density");
                        int indexOf2 = optString2.indexOf("x");
                        if (indexOf2 >= 0 && indexOf2 + 1 < optString2.length()) {
                            Integer.parseInt(optString2.substring(0, indexOf2));
                            adVideoModel.videoHeight = Integer.parseInt(optString2.substring(indexOf2 + 1));
                        }
                    } catch (JSONException e5) {
                        e5.printStackTrace();
                    }
                }
            }
        }

        /**
         * Adds image presence and positive width and height to the base AdItem checks.
         */
        @Override
        public final boolean isValid() {
            return super.isValid() && this.image != null && this.width > 0 && this.height > 0;
        }

        /**
         * Prefers display_time_ms, falls back to display_time seconds, then clamps the result to
         * 1000..40000 ms. Both at 0 give 1000; display_time 3 gives 3000; display_time 60 gives
         * 40000.
         */
        public final long getDisplayTimeMs() {
            long j = this.displayTimeMs;
            if (j <= 0) {
                j = this.displayTime * 1000;
            }
            if (j < 1000) {
                j = 1000;
            }
            return j > 40000 ? 40000 : j;
        }

        /**
         * Uses max_display_time_ms when positive, otherwise display_time in ms without clamping;
         * max 0 with display_time 5 gives 5000.
         */
        public final long getMaxDisplayTimeMs() {
            long j = this.maxDisplayTimeMs;
            return j <= 0 ? this.displayTime * 1000 : j;
        }

        /**
         * Same clamped value as getDisplayTimeMs.
         */
        public final long getShowTime() {
            return getDisplayTimeMs();
        }

        /**
         * Same clamped value as getDisplayTimeMs, for video splashes.
         */
        public final long getVideoShowTime() {
            return getDisplayTimeMs();
        }
    }

    /**
     * Thread whose run calls doWork and swallows any Throwable, so an error in subclass work ends
     * the thread without reaching the thread's uncaught handler.
     */
    static class WorkerThread extends Thread {
        private WorkerThread() {
        }

        WorkerThread(byte b) {
            this();
        }

        /**
         * Empty in the base class; subclasses put their background work here.
         */
        public void doWork() {
        }

        /**
         * Any Throwable from doWork is caught here, so the thread simply ends.
         */
        @Override
        public final void run() {
            try {
                doWork();
            } catch (Throwable unused) {
            }
        }
    }

    // Per-ad counts of isSplashShowable results, keyed by status code
    static final class DisplayHistory {

        /**
         * Status code from isSplashShowable mapped to how many times it occurred.
         */
        final HashMap<Integer, Integer> counts;

        private DisplayHistory() {
            this.counts = new HashMap<>();
        }

        DisplayHistory(byte b) {
            this();
        }

        /**
         * Serializes the counts as [{"status": s, "count": n}, ...]; an exception stops the loop
         * and returns the entries already added.
         */
        public final JSONArray toJson() {
            JSONArray jSONArray = new JSONArray();
            Iterator<Integer> it = this.counts.keySet().iterator();
            try {
                while (it.hasNext()) {
                    JSONObject jSONObject = new JSONObject();
                    int intValue = it.next().intValue();
                    jSONObject.put("status", intValue);
                    jSONObject.put("count", this.counts.get(Integer.valueOf(intValue)));
                    jSONArray.put(jSONObject);
                }
            } catch (Exception unused) {
            }
            return jSONArray;
        }

        /**
         * Reverses toJson. Entries without a status (read as -1) or with a negative status are
         * skipped, and a repeated status overwrites the earlier count.
         */
        public final void fromJson(JSONArray jSONArray) {
            if (jSONArray != null) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    int optInt = optJSONObject.optInt("status", -1);
                    if (optInt >= 0) {
                        int optInt2 = optJSONObject.optInt("count");
                        this.counts.put(Integer.valueOf(optInt), Integer.valueOf(optInt2));
                    }
                }
            }
        }
    }

    /**
     * Parsed result of one fetch or cache load: the ads in priority order, the ad areas, and the
     * global settings.
     */
    public static final class SplashData {

        public final List<SplashAd> splashAds;

        public final List<AdArea> adAreas;

        public final SplashSettings settings;

        private SplashData() {
            this.splashAds = new ArrayList<>();
            this.adAreas = new ArrayList<>();
            this.settings = new SplashSettings();
        }

        /**
         * The byte argument is ignored; it only delegates to the private constructor.
         */
        SplashData(byte b) {
            this();
        }

        /**
         * Appends every area that parseAdArea accepts; non-object entries are skipped, and an
         * exception stops the loop while keeping the areas already added.
         */
        public final void parseAdAreas(JSONArray jSONArray) {
            if (jSONArray != null) {
                try {
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject optJSONObject = jSONArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            AdArea adArea = SplashAdManager.parseAdArea(optJSONObject);
                            if (adArea != null) {
                                this.adAreas.add(adArea);
                            }
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }

        /**
         * Converts the interval settings from seconds to ms with a long multiply, so large values
         * do not overflow int; "interval": 30 becomes 30000.
         */
        public final void parseSettings(JSONObject jSONObject) {
            if (jSONObject != null) {
                try {
                    this.settings.interval = jSONObject.optInt("interval") * 1000L;
                    this.settings.splashInterval = jSONObject.optInt("splash_interval") * 1000L;
                    this.settings.leaveInterval = jSONObject.optInt("leave_interval") * 1000L;
                    this.settings.showMode = jSONObject.optInt("show_mode");
                    JSONArray optJSONArray = jSONObject.optJSONArray("app_list");
                    if (optJSONArray != null && optJSONArray.length() > 0) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                            String optString = optJSONObject.optString("name");
                            String optString2 = optJSONObject.optString("package");
                            String optString3 = optJSONObject.optString("download_url");
                            // An app entry is kept only when name, package and download_url are
                            // all non-empty, though only package, rule_id and url are stored.
                            if (!(android.support.a.a.AppHelpers.isEmpty(optString) || android.support.a.a.AppHelpers.isEmpty(optString2)
                                    || android.support.a.a.AppHelpers.isEmpty(optString3))) {
                                AppEntry appEntry = new AppEntry();
                                appEntry.packageName = optString2;
                                appEntry.ruleId = optJSONObject.optInt("rule_id");
                                appEntry.url = optJSONObject.optString("url");
                                optJSONObject.optInt("width");
                                optJSONObject.optInt("height");
                                optJSONObject.optInt("button_top");
                                optJSONObject.optString("button_text");
                                optJSONObject.optString("hint_text");
                                this.settings.apps.add(appEntry);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Appends valid ads in JSON order, and pickSplashAd relies on that order as priority; an
         * exception stops the loop with the ads already added kept.
         */
        public final void parseSplashAds(JSONArray jSONArray, long fetchTime) {
            if (jSONArray != null) {
                try {
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject optJSONObject = jSONArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            SplashAd splashAd = new SplashAd();
                            splashAd.parseFrom(optJSONObject, fetchTime);
                            if (splashAd.isValid()) {
                                this.splashAds.add(splashAd);
                            }
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }
    }

    /**
     * Settings from the bind-app JSON; the three intervals hold ms after parseSettings.
     */
    public static final class SplashSettings {

        public long interval;

        public long splashInterval;

        public long leaveInterval;

        public int showMode = 0;

        /**
         * Candidate apps that hasAvailableApp cycles through.
         */
        public ArrayList<AppEntry> apps = new ArrayList<>();
    }

    public static final class AppEntry {

        public String url;

        public String packageName;

        public int ruleId;
    }

    /**
     * Only the application context is retained.
     */
    private SplashAdManager(Context context) {
        new IdCache(50);
        new HashMap<>();
        this.context = context.getApplicationContext();
    }

    // Banner height scaled from the screen height (minus the status bar unless full screen)
    private int calcBannerHeight(boolean fullScreen) {
        int i;
        ScreenUtils.getScreenSize(this.context, this.screenSize);
        float f = this.context.getResources().getDisplayMetrics().density;
        // Reference screen height by density bucket: up to 1.1 gives 640, up to 1.6 gives 960,
        // anything higher gives 1260.
        if (f <= 1.1) {
            i = 640;
        } else if (f <= 1.6) {
            i = 960;
        } else {
            i = 1260;
        }
        int i2 = this.screenSize.y;
        if (!fullScreen) {
            i2 -= UIUtils.getStatusBarHeight(this.context);
        }
        // Integer division of a 200-unit share; density 2.0, screen height 1920 and a 60 px status
        // bar give 1860*200/1260 = 295.
        return (i2 * 200) / i;
    }

    /**
     * Builds an AdArea from area and type; the other keys are read and discarded, and null is
     * returned when either field is empty or parsing throws.
     */
    static AdArea parseAdArea(JSONObject jSONObject) {
        try {
            AdArea adArea = new AdArea();
            adArea.area = jSONObject.optString("area");
            adArea.type = jSONObject.optString("type");
            jSONObject.optLong("interval");
            jSONObject.optString("title");
            jSONObject.optString("wap_app_url");
            if (TextUtils.isEmpty(adArea.area) || TextUtils.isEmpty(adArea.type)) {
                return null;
            }
            return adArea;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Parses the ads, areas and settings strings independently, so bad JSON in one leaves only
     * that part empty; j is the fetch time given to every ad.
     */
    private static SplashData parseSplashData(String str, String str2, String str3, long j) {
        SplashData splashData = new SplashData((byte) 0);
        if (!android.support.a.a.AppHelpers.isEmpty(str)) {
            try {
                splashData.parseSplashAds(new JSONArray(str), j);
            } catch (Exception unused) {
            }
        }
        if (!android.support.a.a.AppHelpers.isEmpty(str2)) {
            try {
                splashData.parseAdAreas(new JSONArray(str2));
            } catch (Exception unused2) {
            }
        }
        if (!android.support.a.a.AppHelpers.isEmpty(str3)) {
            try {
                splashData.parseSettings(new JSONObject(str3));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return splashData;
    }

    /**
     * Synchronized on the class so that concurrent first calls still create one instance; contexts
     * passed after the first are ignored.
     */
    public static synchronized SplashAdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SplashAdManager(context);
        }
        return sInstance;
    }

    /** Asks the server for the splash ads in the background, unless a fetch is under way. */
    public final void fetchSplashAds() {
        if (this.loading) {
            return;
        }
        // Set before the thread starts so that a second call made before the result arrives does
        // not start another fetch.
        this.loading = true;
        this.fetchRequestTime = System.currentTimeMillis();
        // The banner height from getDefaultHeight is passed to the fetch task along with a low
        // priority.
        new AdFetchTask(this, "SplashAdFetch", IRequest.Priority.LOW, getDefaultHeight()).start();
    }

    /**
     * For types 2 and 3 only, points the video model's localPath at the cached file when the video
     * is already on disk; otherwise nothing changes.
     */
    static void fillImagePath(int i, AdVideoModel adVideoModel, VideoDiskCache videoCacheManager2) {
        if (adVideoModel != null && videoCacheManager2 != null) {
            if ((i == 2 || i == 3) && videoCacheManager2.isVideoCached(adVideoModel.videoId)) {
                adVideoModel.localPath = videoCacheManager2.getVideoPath(adVideoModel.videoId);
            }
        }
    }

    /**
     * Does nothing when offline or when image storage cannot be written; otherwise hands the ads,
     * both caches and the bound apps to an AdPreloadTask thread, and swallows any Throwable raised
     * while setting that up.
     */
    private void preloadImages(SplashData splashData) {
        if (splashData != null && NetworkUtils.isNetworkAvailable(this.context)) {
            try {
                ImageCache imageCache = new ImageCache(this.context);
                VideoDiskCache videoCacheManager2 = new VideoDiskCache(this.context);
                if (ImageCache.isStorageWritable()) {
                    new AdPreloadTask(this, splashData.splashAds, videoCacheManager2, imageCache,
                            splashData.settings.apps).start();
                }
            } catch (Throwable unused) {
            }
        }
    }

    // Status 0 means showable; any other value names the first check that failed.
    private boolean isSplashShowable(SplashAd splashAd, long now, long lastShowTime, boolean ignoreLeaveInterval,
            long lastLeaveTime) {
        boolean showable;
        int status;
        if (splashAd.fetchTime + splashAd.displayAfter * 1000L > now) {
            showable = false;
            status = 1;
        } else if (splashAd.fetchTime + splashAd.displayAfter * 1000L + splashAd.expireSeconds * 1000L < now) {
            showable = false;
            status = 2;
        } else if (!ignoreLeaveInterval && now - lastLeaveTime < splashAd.leaveInterval * 1000L) {
            showable = false;
            status = 3;
        } else if (now - lastShowTime < splashAd.splashInterval * 1000L) {
            showable = false;
            status = 4;
        } else if (splashAd.shouldHide(this.context)) {
            showable = false;
            status = 5;
        } else if (splashAd.splashType == 0 && !isImageReady(splashAd.image)) {
            showable = false;
            status = 6;
        } else if (splashAd.height <= splashAd.width) {
            showable = false;
            status = 7;
        } else if (splashAd.splashType == 2 && !hasVideoCached(splashAd.video)) {
            showable = false;
            status = 8;
        } else if (splashAd.splashType == 3 && hasVideoCached(splashAd.video) && !isImageReady(splashAd.image)) {
            showable = false;
            status = 9;
        } else if (splashAd.splashType == 3 && !hasVideoCached(splashAd.video) && isImageReady(splashAd.image)) {
            showable = false;
            status = 10;
        } else if (splashAd.splashType == 3 && !hasVideoCached(splashAd.video) && !isImageReady(splashAd.image)) {
            showable = false;
            status = 11;
        } else {
            showable = true;
            status = 0;
        }
        // Counting happens only after loadLocalCache created the map; every call, including a
        // showable result with status 0, adds one to that ad's count for its status.
        if (this.displayHistories != null) {
            if (!this.displayHistories.containsKey(Long.valueOf(splashAd.id))) {
                this.displayHistories.put(Long.valueOf(splashAd.id), new DisplayHistory((byte) 0));
            }
            DisplayHistory displayHistory = this.displayHistories.get(Long.valueOf(splashAd.id));
            if (!(displayHistory == null || status < 0)) {
                int count = 0;
                if (displayHistory.counts.containsKey(Integer.valueOf(status))) {
                    count = displayHistory.counts.get(Integer.valueOf(status)).intValue();
                }
                displayHistory.counts.put(Integer.valueOf(status), Integer.valueOf(count + 1));
            }
        }
        return showable;
    }

    /**
     * Returns false for an empty key without touching the cache.
     */
    private boolean isImageCached(String str) {
        if (android.support.a.a.AppHelpers.isEmpty(str)) {
            return false;
        }
        return new ImageCache(this.context).isCached(str);
    }

    /**
     * Decodes with the default Base64 flags as UTF-8 text; an empty or undecodable input yields
     * "".
     */
    private static String decodeBase64(String str) {
        if (android.support.a.a.AppHelpers.isEmpty(str)) {
            return "";
        }
        try {
            return new String(Base64.decode(str, 0), "utf-8");
        } catch (Throwable unused) {
            return "";
        }
    }

    /**
     * Returns the first area in list order whose name matches; an empty type matches any type, and
     * an empty area or null data gives null.
     */
    public final AdArea findAdArea(String area, String type) {
        SplashData splashData = this.splashData;
        boolean matchType = false;
        if (!(splashData == null || android.support.a.a.AppHelpers.isEmpty(area))) {
            if (!android.support.a.a.AppHelpers.isEmpty(type)) {
                matchType = true;
            }
            try {
                Iterator<AdArea> it = splashData.adAreas.iterator();
                while (it.hasNext()) {
                    AdArea adArea = it.next();
                    if (area.equals(adArea.area) && (!matchType || type.equals(adArea.type))) {
                        return adArea;
                    }
                }
            } catch (Exception unused) {
            }
        }
        return null;
    }

    /**
     * Scans ads in list order and returns the first showable one. An ad with interval creatives is
     * never checked itself, and if none of its creatives pass, the scan moves on to the next ad.
     */
    public final SplashAd pickSplashAd(boolean ignoreLeaveInterval, long lastLeaveTime) {
        long currentTimeMillis = System.currentTimeMillis();
        // Last show time comes from the helper, which showImageSplash updates after a successful
        // show.
        long lastShowTime = SplashAdHelper.getInstance().getLastShowTime();
        SplashData splashData = this.splashData;
        if (splashData == null) {
            return null;
        }
        SplashAd result = null;
        boolean fromCreative = false;
        try {
            search:
            for (SplashAd splashAd : splashData.splashAds) {
                if (!splashAd.intervalCreatives.isEmpty()) {
                    // An ad with interval creatives is represented by its first showable creative
                    for (SplashAd creative : splashAd.intervalCreatives) {
                        if (creative != null && creative.isValid()
                                && isSplashShowable(creative, currentTimeMillis, lastShowTime, ignoreLeaveInterval,
                                        lastLeaveTime)) {
                            result = creative;
                            fromCreative = true;
                            break search;
                        }
                    }
                } else if (isSplashShowable(splashAd, currentTimeMillis, lastShowTime, ignoreLeaveInterval,
                        lastLeaveTime)) {
                    result = splashAd;
                    break;
                }
            }
        } catch (Exception unused) {
            result = null;
        }
        // Both paths save the counts that the showability checks just added, before the result is
        // returned.
        if (fromCreative) {
            try {
                saveLocalCache();
                return result;
            } catch (Exception unused2) {
            }
        }
        saveLocalCache();
        return result;
    }

    /**
     * Reads the cached strings, fetch time, histories and preload ids under LOCK, then parses and
     * starts preloading outside the lock.
     */
    public final void loadLocalCache() {
        if (!this.localLoaded) {
            this.localLoaded = true;
            String str = "";
            String str2 = str;
            String str3 = str2;
            long j = 0;
            synchronized (LOCK) {
                SharedPreferences sharedPreferences = this.context.getSharedPreferences("ss_splash_ad", 0);
                str = sharedPreferences.getString("splash_str", str);
                str2 = sharedPreferences.getString("ad_area_str", str2);
                str3 = sharedPreferences.getString("bind_app_str", str3);
                j = sharedPreferences.getLong("fetch_time", j);
                sharedPreferences.getLong("adsage_close_protect", 0);
                // Fresh collections are created even when the preferences are empty; that is what
                // enables counting in isSplashShowable and saving in saveLocalCache.
                this.preloadIds = new HashSet<>();
                this.displayHistories = new HashMap<>();
                // Histories and preload ids share one try, so malformed "last_logs" skips reading
                // "preload_ids" but keeps the histories already loaded.
                try {
                    String string = sharedPreferences.getString("last_logs", "");
                    if (!android.support.a.a.AppHelpers.isEmpty(string)) {
                        JSONArray jSONArray = new JSONArray(string);
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject optJSONObject = jSONArray.optJSONObject(i);
                            if (optJSONObject != null && optJSONObject.has("id") && optJSONObject.has("history")) {
                                long optLong = optJSONObject.optLong("id");
                                JSONArray optJSONArray = optJSONObject.optJSONArray("history");
                                DisplayHistory displayHistory = new DisplayHistory((byte) 0);
                                displayHistory.fromJson(optJSONArray);
                                this.displayHistories.put(Long.valueOf(optLong), displayHistory);
                            }
                        }
                    }
                    String string2 = sharedPreferences.getString("preload_ids", "");
                    if (!android.support.a.a.AppHelpers.isEmpty(string2)) {
                        JSONArray jSONArray2 = new JSONArray(string2);
                        for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                            this.preloadIds.add(Long.valueOf(jSONArray2.optLong(i2)));
                        }
                    }
                } catch (Exception unused) {
                }
            }
            try {
                // The parsed data replaces splashData before the preload is started from it.
                SplashData parseSplashData = parseSplashData(str, str2, str3, j);
                this.splashData = parseSplashData;
                preloadImages(parseSplashData);
            } catch (Exception unused2) {
            }
        }
    }

    @SuppressLint({"UseSparseArrays"})
    public final boolean showImageSplash(Context context, SplashAd splashAd, ImageView bannerView, ImageView splashView,
            pl.droidsonroids.gif.AnimationListener gifListener, Boolean[] gifFlag) {
        if (context == null || splashAd == null || splashView == null) {
            return false;
        }
        try {
            Resources resources = context.getResources();
            boolean adjustBanner = resources.getBoolean(R.bool.m);
            boolean fullScreen = resources.getBoolean(R.bool.n);
            boolean showBanner = bannerView != null && splashAd.bannerMode == 1;
            // The banner is resized to calcBannerHeight and stretched to fit only when the ad uses
            // banner mode and the resource flag read into adjustBanner is set.
            if (showBanner && adjustBanner) {
                ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
                layoutParams.height = calcBannerHeight(fullScreen);
                bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
                bannerView.setLayoutParams(layoutParams);
            }
            String key = splashAd.image != null ? splashAd.image.mKey : null;
            if (android.support.a.a.AppHelpers.isEmpty(key)) {
                return false;
            }
            ImageCache imageCache = new ImageCache(context);
            if (!ImageCache.isStorageReadable()) {
                return false;
            }
            // Falls back to the internal cache path when the external cached file is missing.
            String path = imageCache.getCachePath(key);
            if (!new File(path).isFile()) {
                path = imageCache.getInternalCachePath(key);
            }
            boolean isGif = FileUtils.getImageType(path) == FileUtils.ImageType.GIF;
            // gifFlag[0] reports the detected file type even if building the GifDrawable then
            // fails.
            if (gifFlag != null) {
                gifFlag[0] = Boolean.valueOf(isGif);
            }
            boolean imageSet = false;
            if (isGif) {
                try {
                    GifDrawable gifDrawable = new GifDrawable(path);
                    gifDrawable.addAnimationListener(gifListener);
                    splashView.setImageDrawable(gifDrawable);
                    // Loop count 0 is what GifDrawable treats as looping without end.
                    if (splashAd.repeat == 0) {
                        gifDrawable.setLoopCount(0);
                    }
                    imageSet = true;
                } catch (Throwable unused) {
                }
            }
            // Non-GIF files, or GIFs that failed to load, are decoded as a bitmap requested at 640
            // by 960; a null bitmap ends with false.
            if (!imageSet) {
                Bitmap bitmap = null;
                try {
                    bitmap = imageCache.loadBitmap(key, 640, 960);
                    if (bitmap == null) {
                        LogUtil.debugWithTag("SplashActivity", "splash ad not ready");
                    }
                } catch (Throwable th) {
                    LogUtil.debugWithTag("SplashActivity", "load splash bitmap exception: " + th);
                }
                if (bitmap == null) {
                    return false;
                }
                splashView.setImageBitmap(bitmap);
            }
            SplashAdHelper.getInstance().setLastShowTime(System.currentTimeMillis());
            if (splashAd.splashType == 0) {
                AdItem.sendShowLog(context, "splash_ad", splashAd, 3);
            }
            if (bannerView != null) {
                // Banner visibility: banner mode with adjustBanner gives INVISIBLE, banner mode
                // without it gives VISIBLE, and no banner mode gives GONE.
                bannerView.setVisibility(showBanner ? adjustBanner ? View.INVISIBLE : View.VISIBLE : View.GONE);
            }
            splashView.setVisibility(View.VISIBLE);
            return true;
        } catch (Exception e) {
            LogUtil.warnWithTag("AdManager", "tryShowImageSplash exception: " + e);
            return false;
        }
    }

    /**
     * False for a missing model or empty video id; otherwise asks a new VideoDiskCache.
     */
    public final boolean hasVideoCached(AdVideoModel adVideoModel) {
        if (adVideoModel == null || android.support.a.a.AppHelpers.isEmpty(adVideoModel.videoId)) {
            return false;
        }
        return new VideoDiskCache(this.context).isVideoCached(adVideoModel.videoId);
    }

    /**
     * Ensures the ad's media is on disk and sets localPath on success. Type 2 needs the video,
     * type 3 needs both video and image, and other types return false.
     */
    final boolean downloadVideo(VideoDiskCache videoCacheManager2, ImageCache imageCache, SplashAd splashAd) {
        boolean z = false;
        if (splashAd == null || videoCacheManager2 == null) {
            return false;
        }
        try {
            AdVideoModel adVideoModel = splashAd.video;
            if (adVideoModel == null || adVideoModel.videoUrls == null || adVideoModel.videoUrls.size() <= 0) {
                return false;
            }
            String decodeBase64 = decodeBase64(splashAd.videoUrl);
            String str = adVideoModel.videoId;
            // The target directory is the hashed video dir plus a prefix of the video id; the
            // internal directory is used only when the cache has one.
            String str2 = videoCacheManager2.hashedVideoDir + VideoDiskCache.getHashPrefix(str);
            String str3 = null;
            if (!android.support.a.a.AppHelpers.isEmpty(videoCacheManager2.internalHashedDir)) {
                str3 = videoCacheManager2.internalHashedDir + VideoDiskCache.getHashPrefix(str);
            }
            String videoFileName = VideoDiskCache.toVideoFileName(str);
            if (splashAd.splashType == 2) {
                if (videoCacheManager2.isVideoCached(str)) {
                    adVideoModel.localPath = videoCacheManager2.getVideoPath(str);
                    return true;
                }
                // The first attempt is retried once unless it threw an error whose code
                // shouldRetry rejects; a plain false result is always retried.
                int i = 1;
                try {
                    z = SplashAdHelper.getInstance().downloadFile(null, -1, decodeBase64, adVideoModel.videoUrls,
                            str2, str3, videoFileName, null, null);
                } catch (Throwable th) {
                    int errorCode = SplashAdHelper.getInstance().getErrorCode(this.context, th);
                    if (!SplashAdHelper.getInstance().shouldRetry(errorCode)) {
                        i = 0;
                    }
                    z = false;
                }
                if (!z && i != 0) {
                    z = SplashAdHelper.getInstance().downloadFile(null, -1, decodeBase64, adVideoModel.videoUrls,
                            str2, str3, videoFileName, null, null);
                }
                if (!z) {
                    return z;
                }
                adVideoModel.localPath = videoCacheManager2.getVideoPath(str);
                return z;
            } else if (splashAd.splashType != 3) {
                return false;
            } else {
                if (imageCache == null) {
                    return false;
                }
                if (videoCacheManager2.isVideoCached(str)) {
                    adVideoModel.localPath = videoCacheManager2.getVideoPath(str);
                    return downloadImage(imageCache, splashAd.image);
                }
                int i2 = 1;
                try {
                    z = SplashAdHelper.getInstance().downloadFile(null, -1, decodeBase64, adVideoModel.videoUrls,
                            str2, str3, videoFileName, null, null);
                } catch (Throwable th2) {
                    int errorCode2 = SplashAdHelper.getInstance().getErrorCode(this.context, th2);
                    if (!SplashAdHelper.getInstance().shouldRetry(errorCode2)) {
                        i2 = 0;
                    }
                    z = false;
                }
                if (!z && i2 != 0) {
                    z = SplashAdHelper.getInstance().downloadFile(null, -1, decodeBase64, adVideoModel.videoUrls,
                            str2, str3, videoFileName, null, null);
                }
                if (z) {
                    adVideoModel.localPath = videoCacheManager2.getVideoPath(str);
                }
                // downloadImage is evaluated first, so the image is fetched even when the video
                // download failed.
                return downloadImage(imageCache, splashAd.image) && z;
            }
        } catch (Throwable th3) {
            // Any Throwable returns the success value reached so far.
            th3.printStackTrace();
            return z;
        }
    }

    /**
     * Returns true at once for an image already cached; otherwise downloads into the image cache
     * dirs with the same single-retry rule as downloadVideo.
     */
    final boolean downloadImage(ImageCache imageCache, ImageInfo image) {
        int retry = 1;
        boolean z = false;
        if (image != null) {
            try {
                String str = image.mKey;
                String cacheDir = imageCache.getCacheDir(str);
                String internalDir = imageCache.getInternalCacheDir(str);
                String fileName = ImageCache.getFileName(str);
                if (imageCache.isCached(str)) {
                    z = true;
                } else {
                    try {
                        z = SplashAdHelper.getInstance().downloadFile(null, -1, image.mUri, image.mUrlList,
                                cacheDir, internalDir, fileName, null, null);
                    } catch (Throwable th) {
                        int errorCode = SplashAdHelper.getInstance().getErrorCode(this.context, th);
                        if (!SplashAdHelper.getInstance().shouldRetry(errorCode)) {
                            retry = 0;
                        }
                    }
                    if (!z && retry != 0) {
                        z = SplashAdHelper.getInstance().downloadFile(null, -1, image.mUri, image.mUrlList,
                                cacheDir, internalDir, fileName, null, null);
                    }
                }
            } catch (Throwable unused) {
            }
        }
        return z;
    }

    /**
     * An image is ready only when its key is non-empty and the image cache already holds it.
     */
    public final boolean isImageReady(ImageInfo image) {
        if (image == null || android.support.a.a.AppHelpers.isEmpty(image.mKey)) {
            return false;
        }
        return isImageCached(image.mKey);
    }

    /**
     * Writes histories as [{"id": id, "history": [...]}] and preload ids as a JSON array, the same
     * formats loadLocalCache reads; each part is skipped while its collection is null.
     */
    final void saveLocalCache() {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("ss_splash_ad", 0).edit();
        try {
            if (this.displayHistories != null) {
                JSONArray jSONArray = new JSONArray();
                for (Long longValue : this.displayHistories.keySet()) {
                    long longValue2 = longValue.longValue();
                    DisplayHistory displayHistory = this.displayHistories.get(Long.valueOf(longValue2));
                    if (displayHistory != null) {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("id", longValue2);
                        jSONObject.put("history", displayHistory.toJson());
                        jSONArray.put(jSONObject);
                    }
                }
                edit.putString("last_logs", jSONArray.toString());
            }
            if (this.preloadIds != null) {
                JSONArray jSONArray2 = new JSONArray();
                for (Long put : this.preloadIds) {
                    jSONArray2.put(put);
                }
                edit.putString("preload_ids", jSONArray2.toString());
            }
            PrefsEditorHelper.apply(edit);
        } catch (Exception unused) {
        }
    }

    /**
     * Skips the leave-interval check; the helper's last leave time is still passed but not
     * compared.
     */
    public final SplashAd pickNextSplash() {
        return pickSplashAd(true, SplashAdHelper.getInstance().getLastLeaveTime());
    }

    // Checks whether the app following the last shown one (among apps not installed) has its image cached
    public final boolean hasAvailableApp() {
        String lastPackage = SplashAdHelper.getInstance().getLastAppPackage();
        ArrayList<AppEntry> arrayList = this.splashData.settings.apps;
        ArrayList<AppEntry> arrayList2 = new ArrayList<>();
        for (AppEntry appEntry : arrayList) {
            if (!ArticleFilter.isInstalled(this.context, appEntry.packageName)) {
                arrayList2.add(appEntry);
            }
        }
        AppEntry nextEntry = null;
        if (arrayList2.size() > 0) {
            int i = 0;
            while (true) {
                if (i >= arrayList2.size()) {
                    i = -1;
                    break;
                }
                AppEntry appEntry3 = arrayList2.get(i);
                if (!android.support.a.a.AppHelpers.isEmpty(lastPackage) && !android.support.a.a.AppHelpers.isEmpty(appEntry3.packageName)
                        && lastPackage.equals(appEntry3.packageName)) {
                    break;
                }
                i++;
            }
            int i2 = i + 1;
            if (i2 < 0 || i2 >= arrayList2.size()) {
                i2 = 0;
            }
            nextEntry = arrayList2.get(i2);
        }
        // The MD5 of the entry's url is used as its image cache key.
        return nextEntry != null && isImageCached(Md5Util.getStringMd5(nextEntry.url));
    }

    /**
     * Uses calcBannerHeight when the adjustBanner resource flag is set, otherwise the intrinsic
     * height of a drawable resource, and only if that is not positive, a density table.
     */
    public final int getDefaultHeight() {
        int i;
        int intrinsicHeight;
        Resources resources = this.context.getResources();
        boolean adjustBanner = resources.getBoolean(R.bool.m);
        boolean fullScreen = resources.getBoolean(R.bool.n);
        if (adjustBanner) {
            return calcBannerHeight(fullScreen);
        }
        Drawable drawable = resources.getDrawable(R.drawable.ig);
        if (drawable != null) {
            intrinsicHeight = drawable.getIntrinsicHeight();
        } else {
            intrinsicHeight = -1;
        }
        if (intrinsicHeight > 0) {
            return intrinsicHeight;
        }
        float f = this.context.getResources().getDisplayMetrics().density;
        if (f <= 1.1) {
            i = 100;
        } else if (f <= 1.6) {
            i = 160;
        } else if (f <= 2.1 || f >= 5.0f) {
            i = 200;
        } else {
            i = (int) (100.0f * f);
        }
        return i;
    }

    @Override
    public final void handleMsg(Message message) {
        switch (message.what) {
            case 10:
                this.loading = false;
                if (message.obj instanceof SplashData) {
                    SplashData splashData = (SplashData) message.obj;
                    // The fetch time is recorded and the preload started before splashData is
                    // replaced; a non-SplashData payload only clears loading.
                    this.lastFetchTime = System.currentTimeMillis();
                    preloadImages(splashData);
                    if (splashData != null) {
                        this.splashData = splashData;
                    }
                    for (Object listener : this.listeners) {
                    }
                }
                return;
            case 11:
                this.loading = false;
                return;
            default:
                return;
        }
    }
}
