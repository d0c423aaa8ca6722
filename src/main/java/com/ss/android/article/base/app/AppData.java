/*
 * Holds the process-wide app data for the article and detail screens. Static accessors cast the
 * BaseAppData singleton to this type, and instance fields carry both short-lived detail-page state
 * and settings. Settings follow three paths that must stay in step: loadSettings reads each field
 * from preferences with its default, saveSettings writes the same keys back, and applySettings
 * merges the server's JSON and reports whether anything changed. The two shared generated settings
 * objects take part in each of these paths before the fields here. Login and favour prompts depend
 * on flags that are reset for each page and on day intervals counted from stored times.
 */
package com.ss.android.article.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.article.base.app.setting.AbSettings;
import com.ss.android.article.base.app.setting.AbSettings$$Impl;
import com.ss.android.article.base.app.setting.AppSettings;
import com.ss.android.article.base.app.setting.AppSettings$$Impl;
import com.ss.android.article.base.feature.feed.FeedDataProvider;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.AppInfo;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.image.ImageCache;
import com.ss.android.model.NetworkTask;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.theme.NightModeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's runtime data: the one app-data object of the process, as the article screens see it.
 * The instance is the {@link AppSettings2} that the app provider creates. It keeps the state of
 * the detail pages (current article, login and favour prompts) and the detail settings, which are
 * kept in the "app_setting" preferences and updated from the server's settings.
 */
public abstract class AppData extends BaseAppData implements com.ss.android.IAppData {

    /**
     * Static, so every instance shares them. getAbSettings, getGlobalSettings, getFeatureSettings,
     * getVideoSettings and getImmersionChecker all return this same object.
     */
    private static final AbSettings abSettings = new AbSettings$$Impl();
    private static final AppSettings appSettings = new AppSettings$$Impl();
    /**
     * Created on the first getImageCache call and reused after that.
     */
    private static ImageCache imageCache;
    private static Class<?> profileActivityClass;
    /**
     * Pre-incremented in getAvatarAction, so the first call returns 1.
     */
    private static int avatarActionCount;
    private static int profileClickCount;
    /**
     * Set only by onCrashInitDone. Until then, every initOnConfirmWelcome call that gets past the
     * provider check starts another NativeCrashInitTask.
     */
    private static boolean crashInitDone;

    // Detail page state
    public Article currentArticle;
    /**
     * A list, so addReadArticle checks for duplicates with a linear search based on Article
     * equality.
     */
    public final List<Article> readArticles = new ArrayList<>();
    /**
     * Keyed by Article.getItemKey; articles without a key are never stored.
     */
    public final Map<String, Article> detailItems = new HashMap<>();
    /**
     * addPendingTask locks on this list itself, so any other code that touches it should take the
     * same lock.
     */
    public final List<NetworkTask> pendingTasks = new ArrayList<>();
    public boolean detailActive;
    public boolean videoDetailVisible;
    public boolean commentEntered;
    public boolean commentLoginShown;
    public boolean commentTipShown;
    /**
     * Both start true and clearState sets them back to true, so each new detail page may show
     * these prompts again once their interval has passed.
     */
    public boolean loginGuidePending = true;
    public boolean loginTipPending = true;
    /**
     * Cleared by onLoginDialogShown and never set back to true in this class.
     */
    public boolean loginDialogEnabled = true;
    public boolean picSwipeGuideShown;
    /**
     * Incremented by both onDetailPageLoaded and onPageFinished.
     */
    public int pageLoadCount;
    public int favorRetryCount;
    public long lastFavorTime;
    public long lastFavoriteTime;
    public long lastLoginTipTime;
    public long loginDialogTime;
    public long loginGuideTime;
    public long mainFeedRefreshTime;
    public long lastUserActionTime;
    public boolean pendingRefresh;
    public boolean reloadPending;
    /**
     * Incremented by recordImpression.
     */
    public int impressionCount;

    // Settings (kept in prefs, updated from the server)
    public boolean settingsLoaded;
    public int onlineStatus;
    public int escapeCount;
    public int imageFlags;
    public int imageMode;
    public int imageQuality;
    public int imageSize;
    public int loadImageMode;
    public int loadImagePref;
    /**
     * Field defaults of true, here and below, match the defaults loadSettings passes to
     * getBoolean, so an absent key reads the same before and after the first load.
     */
    public boolean loadImageSetting = true;
    public boolean largeImageMode;
    public int nightModeType;
    public int highlightClose;
    public int imageCrop;
    public int anrMode;
    public int nativeMode;
    public boolean allowMobilePlay;
    public int fontSize;
    public String description;
    public long descriptionTime;
    public String localCityName;
    public long lastSyncEntryGroupListTime;
    public String debugResourcePrefix;
    public String adJsConfig;
    public String adScriptTemplate;
    public int[] appLinkTypes;
    public int[] weMediaPlatforms;
    public long detailCacheTtl;
    public boolean disableInfoLayer;
    public boolean favorShareEnabled;
    public boolean shareOnFavorite;
    public boolean syncFavorEnabled;
    public boolean fullscreenVideoEnabled = true;
    public int exitVideoDetailCount;
    public int videoDetailExitDays;
    public long videoDetailExitTime;
    public boolean videoDetailForceExit;
    public int lazyLoadMode;
    public boolean transcodeDisabled;
    public float transcodeDelay;
    public int webCacheMode;
    public long webCacheSize;
    public String webCachePath;
    public boolean webViewPauseEnabled = true;
    public boolean webViewResumeEnabled = true;
    public boolean webViewTimerEnabled = true;
    public int videoStatisticsFlags;
    public int retryHtmlLoadSwitch;
    /**
     * The initial values of 1 here and 7 below are the same defaults loadSettings passes to
     * getInt.
     */
    public int parseArticleDetail = 1;
    public int playUrlCheck;
    public int hotCommentEnabled = 1;
    public int stickCommentEnabled = 1;
    public int doubleCommentEnabled;
    public int webViewResize = 1;
    public int webDebug;
    public int delayWebViewAttach;
    /**
     * In days. intervalPassed turns 7 into 604,800,000 ms.
     */
    public int commentLoginInterval = 7;
    public int favorLoginInterval = 7;
    /**
     * A JSON array of domain names as text, in the form applySettings stores it; hostInList parses
     * it on every check.
     */
    public String safeDomains;
    public String schemaWhitelist;

    public AppData(AppInfo appInfo, String appChannel, String wxAppId) {
        super(appInfo, appChannel, wxAppId);
    }

    public static AppData getAppData() {
        // The cast assumes the singleton was created as an AppData subclass; any other type throws
        // ClassCastException.
        return (AppData) BaseAppData.getAppData();
    }

    /**
     * getInstance and inst are aliases of getAppData.
     */
    public static AppData getInstance() {
        return getAppData();
    }

    public static AppData inst() {
        return getAppData();
    }

    /**
     * This and the next three methods all read the same NightModeHelper state; isDayMode is just
     * its negation.
     */
    public static boolean isNightMode() {
        return NightModeHelper.isNightMode();
    }

    public static boolean isNightModeToggled() {
        return NightModeHelper.isNightMode();
    }

    public static boolean isNightModeEnabled() {
        return NightModeHelper.isNightMode();
    }

    public static boolean isDayMode() {
        return !NightModeHelper.isNightMode();
    }

    public static AppSettings2 getSettings() {
        // Assumes the singleton is an AppSettings2, a subclass of this type.
        return (AppSettings2) getAppData();
    }

    public static AbSettings getAbSettings() {
        return abSettings;
    }

    public static AbSettings getGlobalSettings() {
        return abSettings;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public AbSettings getFeatureSettings() {
        return abSettings;
    }

    public AbSettings getVideoSettings() {
        return abSettings;
    }

    public StatusBarHelper.ImmersionChecker getImmersionChecker() {
        return abSettings;
    }

    public abstract Intent createIntent();

    /**
     * Called once the user confirmed the welcome prompt: the app data is made and the native
     * crash monitors are set up.
     */
    public static void initOnConfirmWelcome() {
        // The welcome settings are first applied in attachBaseContext, before onCreate registers
        // the app data provider; the second application, after it, starts the crash init.
        if (com.bytedance.frameworks.base.service.ServiceManager.getService(com.ss.android.newmedia.ValueProvider.class) == null) {
            // Returning here leaves crash setup for the later call, made once the provider is
            // registered.
            return;
        }
        AppData appData = getAppData();
        // The flag only becomes true through onCrashInitDone, so two calls before that each start
        // a task.
        if (!crashInitDone) {
            new NativeCrashInitTask(appData, "NativeCrashInit").start();
        }
    }

    public static void onCrashInitDone(AppData appData) {
        // Stops initOnConfirmWelcome from starting any further task.
        crashInitDone = true;
    }

    public static int getAvatarAction() {
        // Example: the first call returns 1 and the second returns 2.
        return ++avatarActionCount;
    }

    public static void onUserProfileClicked() {
        profileClickCount++;
    }

    public static ImageCache getImageCache() {
        if (imageCache == null) {
            // Built with the app context the first time it is needed.
            imageCache = new ImageCache(getAppData().context);
        }
        return imageCache;
    }

    public static Class<?> getProfileActivityClass() {
        return profileActivityClass;
    }

    public static void setProfileActivityClass(Class<?> cls) {
        profileActivityClass = cls;
    }

    /**
     * Version of the detail-page scripts shipped in the assets, from the manifest meta-data.
     */
    public int getJsVersionCode() {
        try {
            // GET_META_DATA is needed for metaData to be filled in. A missing key, missing
            // meta-data or any failure gives 0.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta != null ? meta.getInt("JS_VERSION_CODE", 0) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getResourceDir() {
        // A fixed subfolder named article_res inside the app's private files directory.
        return context.getFilesDir().getAbsolutePath() + "/article_res";
    }

    public long getInstallTime() {
        // Returns 0 when the install time was never stored.
        return getPreferences().getLong("install_time", 0L);
    }

    public int getNightModeType() {
        return nightModeType;
    }

    public boolean isHighlightClose() {
        // Any positive server value counts as on; zero or a negative value counts as off.
        return highlightClose > 0;
    }

    public boolean isImageCropEnabled() {
        return imageCrop > 0;
    }

    public void addPendingTask(NetworkTask task) {
        // Null tasks are ignored. The lock is the list itself, as for every pendingTasks access.
        if (task != null) {
            synchronized (pendingTasks) {
                pendingTasks.add(task);
            }
        }
    }

    /** The main feed list, registered by the feed fragment while it is shown. */
    private java.lang.ref.WeakReference<FeedDataProvider> mainFeed;

    /** Registers (or, with null, clears) the main feed; detail pages use it to mark cells read. */
    public void setMainFeed(FeedDataProvider feed) {
        // Kept as a WeakReference, so holding it here does not keep the feed alive. getMainFeed
        // returns null once the feed has been collected.
        mainFeed = feed != null ? new java.lang.ref.WeakReference<>(feed) : null;
    }

    /** The main feed if it is still alive, else null. */
    public FeedDataProvider getMainFeed() {
        return mainFeed != null ? mainFeed.get() : null;
    }

    /** Writes the app data (read states, caches, settings) to storage (implemented by AppSettings2). */
    public abstract void saveData();

    /** Default user agent of the app's web views (implemented by AppSettings2). */
    public abstract String getDefaultUserAgent(Context context, android.webkit.WebView webView);

    /**
     * Flips the user's night-mode choice, stores it in the settings and tells listeners through
     * the night-mode event. The lite build draws the day theme only, so the theme itself is
     * re-applied but stays the same.
     */
    public void toggleNightMode() {
        // Stored under night_mode_chosen in app_setting, the key loadSettings reads, so the choice
        // survives restarts even though saveSettings does not write it.
        nightModeChosen = !nightModeChosen;
        // Without a context the choice changes only in memory.
        if (context != null) {
            context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit()
                    .putBoolean("night_mode_chosen", nightModeChosen).apply();
        }
        com.ss.android.theme.NightModeHelper.update();
        com.ss.android.common.event.EventBus.post(com.ss.android.theme.NightModeHelper.NIGHT_MODE_EVENT,
                nightModeChosen);
    }

    /** The user's night-mode choice, as last toggled (false until toggled). */
    public boolean isNightModeChosen() {
        return nightModeChosen;
    }

    /**
     * Loaded by loadSettings with a default of false.
     */
    private boolean nightModeChosen;

    public void refreshMainFeedTime() {
        mainFeedRefreshTime = System.currentTimeMillis();
        // The inherited lastRefreshTime gets the same timestamp, so both fields always agree after
        // this call.
        lastRefreshTime = mainFeedRefreshTime;
    }

    public boolean shouldParseArticleDetail() {
        return parseArticleDetail > 0;
    }

    public boolean isPlayUrlCheckEnabled() {
        return playUrlCheck > 0;
    }

    public boolean isVideoDiagnosisOn() {
        // Read from the shared AB settings, not from a field of this class.
        return getAbSettings().isVideoDiagnosisEnabled();
    }

    /**
     * Counts an item shown in a detail page; the impression goes out with the app's next
     * impression pack.
     */
    public static void recordImpression(long groupId, long impressionGroupId, long impressionItemId, int aggrType) {
        AppData appData = getAppData();
        // Needs the app data singleton to exist; with none, the next line throws a
        // NullPointerException.
        appData.impressionCount++;
        appData.lastImpressionTime = System.currentTimeMillis();
    }

    public static void recordArticleImpression(long groupId, long impressionGroupId, long impressionItemId, int aggrType) {
        recordImpression(groupId, impressionGroupId, impressionItemId, aggrType);
    }

    public static void reportArticleImpression(long groupId, long impressionGroupId, long impressionItemId, int aggrType) {
        recordImpression(groupId, impressionGroupId, impressionItemId, aggrType);
    }

    /**
     * The detail page is to load its content again.
     */
    public void prepareReload() {
        // Sets the reload flag and then resets the page's prompt flags through clearState.
        reloadPending = true;
        clearState();
    }

    // Detail pages

    public void setCurrentArticle(Article article) {
        currentArticle = article;
    }

    public void removeCurrentArticle(Article article) {
        // Compares by identity, so a page that closes after another page set its own article does
        // not clear the newer one.
        if (currentArticle == article) {
            currentArticle = null;
        }
    }

    public void addReadArticle(Article article) {
        // Null and already-present articles are skipped, so each article appears at most once.
        if (article != null && !readArticles.contains(article)) {
            readArticles.add(article);
        }
    }

    public void removeReadArticle(Article article) {
        readArticles.remove(article);
    }

    public void addDetailItem(Article article) {
        // Articles with a null item key are skipped, because they would have no map key.
        if (article != null && article.getItemKey() != null) {
            detailItems.put(article.getItemKey(), article);
        }
    }

    public void removeDetailItem(Article article) {
        if (article != null && article.getItemKey() != null) {
            detailItems.remove(article.getItemKey());
        }
    }

    public void setDetailActive(boolean active) {
        detailActive = active;
    }

    public void setVideoDetailVisible(boolean visible) {
        videoDetailVisible = visible;
    }

    public void onDetailPageLoaded() {
        pageLoadCount++;
    }

    public void onPageFinished() {
        pageLoadCount++;
    }

    public void onUserAction() {
        lastUserActionTime = System.currentTimeMillis();
    }

    /**
     * Forgets the prompts of the current detail page.
     */
    public void clearState() {
        commentEntered = false;
        commentLoginShown = false;
        commentTipShown = false;
        // Prompts become possible again, still subject to their interval checks.
        loginGuidePending = true;
        loginTipPending = true;
    }

    public void resetAll() {
        clearState();
        currentArticle = null;
        // Only the detail-page state is reset; settings and pendingTasks stay as they are.
        readArticles.clear();
        detailItems.clear();
    }

    public void retryFavor() {
        // Counts each retry and stamps the time of the latest one.
        favorRetryCount++;
        lastFavorTime = System.currentTimeMillis();
    }

    public void syncFavorState() {
        lastFavoriteTime = System.currentTimeMillis();
    }

    public void setImageMode(int mode) {
        // Writes to preferences only when the mode actually changes; apply stores it in the
        // background.
        if (imageMode != mode) {
            imageMode = mode;
            getPreferences().edit().putInt("image_mode", mode).apply();
        }
    }

    public void setLastLoginTipTime(long time) {
        lastLoginTipTime = time;
        // Stored at once, because saveSettings does not write this key.
        getPreferences().edit().putLong("last_login_tip_time", time).apply();
    }

    public void setLoginDialogTime(long time) {
        loginDialogTime = time;
        getPreferences().edit().putLong("login_dialog_time", time).apply();
    }

    public void setLoginGuideTime(long time) {
        // Memory only; saveLoginGuideState must be called afterwards to store it.
        loginGuideTime = time;
    }

    public void saveLoginGuideState() {
        getPreferences().edit().putLong("login_guide_time", loginGuideTime).apply();
    }

    public void onLoginDialogShown() {
        // After this, shouldShowCommentLogin returns false for the rest of this object's life.
        loginDialogEnabled = false;
    }

    private static boolean intervalPassed(long last, int days) {
        // The long literal keeps the product from overflowing: 30 days is 2,592,000,000 ms, beyond
        // int range. A stored time of 0 (never shown) always passes.
        return System.currentTimeMillis() - last > days * 86400000L;
    }

    public boolean shouldShowCommentLogin() {
        // Both comment checks use commentLoginInterval; the comment tip and the favour tip share
        // lastLoginTipTime but use different intervals.
        return loginDialogEnabled && intervalPassed(loginDialogTime, commentLoginInterval);
    }

    public boolean shouldShowCommentLoginTip() {
        return loginTipPending && intervalPassed(lastLoginTipTime, commentLoginInterval);
    }

    public boolean shouldShowFavorLogin() {
        return loginGuidePending && intervalPassed(loginGuideTime, favorLoginInterval);
    }

    public boolean shouldShowFavorLoginTip() {
        return loginTipPending && intervalPassed(lastLoginTipTime, favorLoginInterval);
    }

    public boolean isHotCommentEnabled() {
        return hotCommentEnabled > 0;
    }

    public boolean isStickCommentEnabled() {
        return stickCommentEnabled > 0;
    }

    public boolean isDoubleCommentEnabled() {
        return doubleCommentEnabled > 0;
    }

    public boolean isHwAccelerationDisabled() {
        // Forwards to the inherited isNoHwAcceleration.
        return isNoHwAcceleration();
    }

    public boolean isWebDebugEnabled() {
        return webDebug > 0;
    }

    public boolean isWebViewResizeEnabled() {
        return webViewResize > 0;
    }

    public boolean shouldDelayWebViewAttach() {
        return delayWebViewAttach > 0;
    }

    private static boolean hostInList(String url, String listJson) {
        // An empty url or an empty list never matches.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(listJson)) {
            return false;
        }
        try {
            // Urls without a host part, such as relative ones, give null and never match.
            String host = android.net.Uri.parse(url).getHost();
            if (host == null) {
                return false;
            }
            JSONArray array = new JSONArray(listJson);
            for (int i = 0; i < array.length(); i++) {
                String domain = array.optString(i);
                // The leading dot in the suffix test means domain d matches host d and host x.d,
                // but not host xd.
                if (!TextUtils.isEmpty(domain) && (host.equals(domain) || host.endsWith("." + domain))) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isSafeDomain(String url) {
        return hostInList(url, safeDomains);
    }

    public boolean isWhitelistedUrl(String url) {
        // Also accepts anything the inherited isWhiteListUrl accepts.
        return hostInList(url, safeDomains) || isWhiteListUrl(url);
    }

    /**
     * A url of the app's own scheme is opened inside the app.
     */
    public boolean handleInternalUrl(String url) {
        // Only urls starting with the app's own scheme are handled; anything else is left to the
        // caller.
        if (TextUtils.isEmpty(url) || !url.startsWith(getAppSchema())) {
            return false;
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
            // Restricting the intent to this package keeps other apps from receiving it.
            intent.setPackage(context.getPackageName());
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean handleSchema(String url) {
        return handleInternalUrl(url);
    }

    @Override
    public void loadSettings(SharedPreferences prefs) {
        // The base class loads first, then the AB settings with their after-load step, then the
        // generated app settings, then the fields here.
        super.loadSettings(prefs);
        abSettings.loadData(prefs);
        abSettings.afterLoadAppSetting();
        appSettings.loadData(prefs);
        onlineStatus = prefs.getInt("online_status", 0);
        escapeCount = prefs.getInt("escape_count", 0);
        imageFlags = prefs.getInt("image_flags", 0);
        imageMode = prefs.getInt("image_mode", 0);
        imageQuality = prefs.getInt("image_quality", 0);
        imageSize = prefs.getInt("image_size", 0);
        loadImageMode = prefs.getInt("load_image_mode", 0);
        loadImagePref = prefs.getInt("load_image_pref", 0);
        loadImageSetting = prefs.getBoolean("load_image_setting", true);
        largeImageMode = prefs.getBoolean("large_image_mode", false);
        nightModeType = prefs.getInt("night_mode_type", 0);
        // Read here but written only by toggleNightMode, not by saveSettings.
        nightModeChosen = prefs.getBoolean("night_mode_chosen", false);
        highlightClose = prefs.getInt("highlight_close", 0);
        imageCrop = prefs.getInt("image_crop", 0);
        anrMode = prefs.getInt("anr_mode", 0);
        nativeMode = prefs.getInt("native_mode", 0);
        allowMobilePlay = prefs.getBoolean("allow_mobile_play", false);
        fontSize = prefs.getInt("font_size", 0);
        description = prefs.getString("user_description", null);
        descriptionTime = prefs.getLong("user_description_time", 0L);
        localCityName = prefs.getString("local_city_name", null);
        lastSyncEntryGroupListTime = prefs.getLong("last_sync_entry_group_list_time", 0L);
        debugResourcePrefix = prefs.getString("debug_resource_prefix", null);
        adJsConfig = prefs.getString("ad_js_config", null);
        adScriptTemplate = prefs.getString("ad_script_template", null);
        // Stored as JSON text; a missing or malformed value gives a null array.
        appLinkTypes = parseIntArray(prefs.getString("app_link_types", null));
        weMediaPlatforms = parseIntArray(prefs.getString("we_media_platforms", null));
        detailCacheTtl = prefs.getLong("detail_cache_ttl", 0L);
        disableInfoLayer = prefs.getBoolean("disable_info_layer", false);
        favorShareEnabled = prefs.getBoolean("favor_share_enabled", false);
        shareOnFavorite = prefs.getBoolean("share_on_favorite", false);
        syncFavorEnabled = prefs.getBoolean("sync_favor_enabled", false);
        fullscreenVideoEnabled = prefs.getBoolean("fullscreen_video_enabled", true);
        exitVideoDetailCount = prefs.getInt("exit_video_detail_count", 0);
        videoDetailExitDays = prefs.getInt("video_detail_exit_days", 0);
        videoDetailExitTime = prefs.getLong("video_detail_exit_time", 0L);
        videoDetailForceExit = prefs.getBoolean("video_detail_force_exit", false);
        lazyLoadMode = prefs.getInt("lazy_load_mode", 0);
        transcodeDisabled = prefs.getBoolean("transcode_disabled", false);
        transcodeDelay = prefs.getFloat("transcode_delay", 0f);
        webCacheMode = prefs.getInt("web_cache_mode", 0);
        webCacheSize = prefs.getLong("web_cache_size", 0L);
        webCachePath = prefs.getString("web_cache_path", null);
        webViewPauseEnabled = prefs.getBoolean("webview_pause_enabled", true);
        webViewResumeEnabled = prefs.getBoolean("webview_resume_enabled", true);
        webViewTimerEnabled = prefs.getBoolean("webview_timer_enabled", true);
        videoStatisticsFlags = prefs.getInt("video_statistics_flags", 0);
        retryHtmlLoadSwitch = prefs.getInt("retry_html_load_switch", 0);
        parseArticleDetail = prefs.getInt("parse_article_detail", 1);
        playUrlCheck = prefs.getInt("play_url_check", 0);
        hotCommentEnabled = prefs.getInt("hot_comment_enabled", 1);
        stickCommentEnabled = prefs.getInt("stick_comment_enabled", 1);
        doubleCommentEnabled = prefs.getInt("double_comment_enabled", 0);
        webViewResize = prefs.getInt("webview_resize", 1);
        webDebug = prefs.getInt("web_debug", 0);
        delayWebViewAttach = prefs.getInt("delay_webview_attach", 0);
        commentLoginInterval = prefs.getInt("comment_login_interval", 7);
        favorLoginInterval = prefs.getInt("favor_login_interval", 7);
        safeDomains = prefs.getString("safe_domains", null);
        // These three times are loaded here but saved by their own setters, not by saveSettings.
        lastLoginTipTime = prefs.getLong("last_login_tip_time", 0L);
        loginDialogTime = prefs.getLong("login_dialog_time", 0L);
        loginGuideTime = prefs.getLong("login_guide_time", 0L);
        // Set last, so the flag is true only once every field has been read.
        settingsLoaded = true;
    }

    @Override
    public void saveSettings(SharedPreferences.Editor editor) {
        // Same order as loadSettings: the base class, then the AB settings, then the app settings,
        // then the fields here.
        super.saveSettings(editor);
        abSettings.saveData(editor);
        appSettings.saveData(editor);
        editor.putInt("online_status", onlineStatus);
        editor.putInt("escape_count", escapeCount);
        editor.putInt("image_flags", imageFlags);
        editor.putInt("image_mode", imageMode);
        editor.putInt("image_quality", imageQuality);
        editor.putInt("image_size", imageSize);
        editor.putInt("load_image_mode", loadImageMode);
        editor.putInt("load_image_pref", loadImagePref);
        editor.putBoolean("load_image_setting", loadImageSetting);
        editor.putBoolean("large_image_mode", largeImageMode);
        editor.putInt("night_mode_type", nightModeType);
        editor.putInt("highlight_close", highlightClose);
        editor.putInt("image_crop", imageCrop);
        editor.putInt("anr_mode", anrMode);
        editor.putInt("native_mode", nativeMode);
        editor.putBoolean("allow_mobile_play", allowMobilePlay);
        editor.putInt("font_size", fontSize);
        editor.putString("user_description", description);
        editor.putLong("user_description_time", descriptionTime);
        editor.putString("local_city_name", localCityName);
        editor.putLong("last_sync_entry_group_list_time", lastSyncEntryGroupListTime);
        editor.putString("debug_resource_prefix", debugResourcePrefix);
        editor.putString("ad_js_config", adJsConfig);
        editor.putString("ad_script_template", adScriptTemplate);
        // A null array becomes a null string, and putString with null removes the key.
        editor.putString("app_link_types", toJson(appLinkTypes));
        editor.putString("we_media_platforms", toJson(weMediaPlatforms));
        editor.putLong("detail_cache_ttl", detailCacheTtl);
        editor.putBoolean("disable_info_layer", disableInfoLayer);
        editor.putBoolean("favor_share_enabled", favorShareEnabled);
        editor.putBoolean("share_on_favorite", shareOnFavorite);
        editor.putBoolean("sync_favor_enabled", syncFavorEnabled);
        editor.putBoolean("fullscreen_video_enabled", fullscreenVideoEnabled);
        editor.putInt("exit_video_detail_count", exitVideoDetailCount);
        editor.putInt("video_detail_exit_days", videoDetailExitDays);
        editor.putLong("video_detail_exit_time", videoDetailExitTime);
        editor.putBoolean("video_detail_force_exit", videoDetailForceExit);
        editor.putInt("lazy_load_mode", lazyLoadMode);
        editor.putBoolean("transcode_disabled", transcodeDisabled);
        editor.putFloat("transcode_delay", transcodeDelay);
        editor.putInt("web_cache_mode", webCacheMode);
        editor.putLong("web_cache_size", webCacheSize);
        editor.putString("web_cache_path", webCachePath);
        editor.putBoolean("webview_pause_enabled", webViewPauseEnabled);
        editor.putBoolean("webview_resume_enabled", webViewResumeEnabled);
        editor.putBoolean("webview_timer_enabled", webViewTimerEnabled);
        editor.putInt("video_statistics_flags", videoStatisticsFlags);
        editor.putInt("retry_html_load_switch", retryHtmlLoadSwitch);
        editor.putInt("parse_article_detail", parseArticleDetail);
        editor.putInt("play_url_check", playUrlCheck);
        editor.putInt("hot_comment_enabled", hotCommentEnabled);
        editor.putInt("stick_comment_enabled", stickCommentEnabled);
        editor.putInt("double_comment_enabled", doubleCommentEnabled);
        editor.putInt("webview_resize", webViewResize);
        editor.putInt("web_debug", webDebug);
        editor.putInt("delay_webview_attach", delayWebViewAttach);
        editor.putInt("comment_login_interval", commentLoginInterval);
        editor.putInt("favor_login_interval", favorLoginInterval);
        // The night-mode choice and the login times are not written here; toggleNightMode and the
        // time setters store them themselves.
        editor.putString("safe_domains", safeDomains);
    }

    /**
     * Takes the values the server's settings name; a key the server leaves out keeps its value.
     * Returns true when anything changed.
     */
    @Override
    public boolean applySettings(JSONObject json) {
        // The base class applies its own keys first; its result seeds the changed flag.
        boolean changed = super.applySettings(json);
        if (abSettings.tryUpdateAppSetting(json)) {
            // The after-update step runs only when the AB settings changed.
            abSettings.afterUpdateAppSetting();
            changed = true;
        }
        if (appSettings.tryUpdateAppSetting(json)) {
            changed = true;
        }
        // Three parallel lists, this one, intKeys and the assignments below, must keep the same
        // order. Index i of ints belongs to intKeys[i], so a new setting has to go into all three
        // at the same position.
        int[] ints = {onlineStatus, escapeCount, imageFlags, nightModeType, highlightClose, imageCrop, anrMode,
                nativeMode, lazyLoadMode, webCacheMode, videoStatisticsFlags, retryHtmlLoadSwitch, parseArticleDetail,
                playUrlCheck, hotCommentEnabled, stickCommentEnabled, doubleCommentEnabled, webViewResize,
                delayWebViewAttach, commentLoginInterval, favorLoginInterval, videoDetailExitDays};
        String[] intKeys = {"online_status", "escape_count", "image_flags", "night_mode_type", "highlight_close",
                "image_crop", "anr_mode", "native_mode", "lazy_load_mode", "web_cache_mode", "video_statistics_flags",
                "retry_html_load_switch", "parse_article_detail", "play_url_check", "hot_comment_enabled",
                "stick_comment_enabled", "double_comment_enabled", "webview_resize", "delay_webview_attach",
                "comment_login_interval", "favor_login_interval", "video_detail_exit_days"};
        for (int i = 0; i < intKeys.length; i++) {
            // The has check leaves absent keys alone, and a non-numeric value falls back to the
            // current value through optInt.
            if (json.has(intKeys[i])) {
                int value = json.optInt(intKeys[i], ints[i]);
                // Example: {"hot_comment_enabled":0} with a current value of 1 sets ints[14] to 0
                // and changed to true.
                if (value != ints[i]) {
                    ints[i] = value;
                    changed = true;
                }
            }
        }
        // Every field is written back; fields the server did not send get their own old value.
        onlineStatus = ints[0];
        escapeCount = ints[1];
        imageFlags = ints[2];
        nightModeType = ints[3];
        highlightClose = ints[4];
        imageCrop = ints[5];
        anrMode = ints[6];
        nativeMode = ints[7];
        lazyLoadMode = ints[8];
        webCacheMode = ints[9];
        videoStatisticsFlags = ints[10];
        retryHtmlLoadSwitch = ints[11];
        parseArticleDetail = ints[12];
        playUrlCheck = ints[13];
        hotCommentEnabled = ints[14];
        stickCommentEnabled = ints[15];
        doubleCommentEnabled = ints[16];
        webViewResize = ints[17];
        delayWebViewAttach = ints[18];
        commentLoginInterval = ints[19];
        favorLoginInterval = ints[20];
        videoDetailExitDays = ints[21];
        String value;
        // An absent key gives null and leaves the field unchanged; the same value again is not
        // counted as a change.
        if ((value = json.optString("ad_js_config", null)) != null && !value.equals(adJsConfig)) {
            adJsConfig = value;
            changed = true;
        }
        if ((value = json.optString("ad_script_template", null)) != null && !value.equals(adScriptTemplate)) {
            adScriptTemplate = value;
            changed = true;
        }
        JSONArray array;
        // Compared as serialized text, so the same domains in a different order count as a change.
        if ((array = json.optJSONArray("safe_domains")) != null && !array.toString().equals(safeDomains)) {
            safeDomains = array.toString();
            changed = true;
        }
        // A present array always counts as a change here, because no comparison with the old value
        // is made.
        if ((array = json.optJSONArray("app_link_types")) != null) {
            appLinkTypes = parseIntArray(array.toString());
            changed = true;
        }
        if ((array = json.optJSONArray("we_media_platforms")) != null) {
            weMediaPlatforms = parseIntArray(array.toString());
            changed = true;
        }
        if (json.has("detail_cache_ttl")) {
            long ttl = json.optLong("detail_cache_ttl", detailCacheTtl);
            changed |= ttl != detailCacheTtl;
            detailCacheTtl = ttl;
        }
        if (json.has("allow_mobile_play")) {
            // The server sends an int, and any positive value means allowed.
            boolean allow = json.optInt("allow_mobile_play", 0) > 0;
            changed |= allow != allowMobilePlay;
            allowMobilePlay = allow;
        }
        return changed;
    }

    static int[] parseIntArray(String json) {
        // A null or empty string gives a null array rather than an empty one.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            int[] result = new int[array.length()];
            for (int i = 0; i < result.length; i++) {
                // Non-numeric entries become 0: [1,"x",3] gives {1, 0, 3}.
                result[i] = array.optInt(i);
            }
            return result;
        } catch (Exception e) {
            // Malformed JSON gives null, the same as no value.
            return null;
        }
    }

    static String toJson(int[] values) {
        // Null in gives null out, which saveSettings turns into removing the key.
        if (values == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (int value : values) {
            array.put(value);
        }
        return array.toString();
    }

    public final SharedPreferences getAppPrefs() {
        // Opens the app_setting preferences file directly; toggleNightMode writes to the same
        // file.
        return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }
}
