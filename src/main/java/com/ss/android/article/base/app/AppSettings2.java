/*
 * Holds the article app's settings and the runtime state its screens share, as the one AppData
 * instance reached through getInstance. loadSettings reads stored settings from a
 * SharedPreferences object (getPrefs gives "app_setting"), and saveSettings writes them back.
 * applySettings merges server JSON and returns whether anything changed. Feature switches travel
 * as one JSON string, matched by position across SWITCH_KEYS, switchValues and setSwitchValues.
 * Alongside the settings sits in-memory feed state: saved list states, a shared item cache,
 * per-category refresh, tip and version data, and listeners told of panel actions.
 */
package com.ss.android.article.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.common.utility.collection.WeakContainer;
import com.ss.android.article.base.app.setting.AbSettings;
import com.ss.android.article.base.app.setting.AppSettings;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.feed.presenter.FeedListState;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.common.entity.state.ItemState;
import com.ss.android.common.AppInfo;
import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.newmedia.activity.model.OpReason;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The article app's settings: kept in SharedPreferences ("app_setting"), loaded from and saved to
 * the settings the server sends, and the feed state the screens share.
 */
public abstract class AppSettings2 extends AppData implements com.ss.android.article.common.share.data.Hideable {

    /**
     * Told when an ad cell is dropped or a panel is disliked or refreshed from a web page.
     */
    public interface ThemeListener {
        void onAdDeleted(long adId);

        /**
         * Reached from handlePanelAction when dislike is true; needToast is passed through
         * unchanged.
         */
        void onPanelDislike(long id, boolean needToast);

        /**
         * Reached from handlePanelAction when dislike is false, with the same panel id.
         */
        void onPanelRefresh(long id);
    }

    /**
     * The top of a category's list as last seen, so a refresh knows where the old list started.
     */
    public static final class CategoryState {
        public long topBehotTime;
        public CellRef firstRef;
        public CellRef lastRef;
        public long firstTime;
        public long lastTime;
    }

    /**
     * The item cache of read articles.
     */
    public static final class ReadCache {
        /**
         * Insertion-ordered, so iteration gives items in the order they were first put.
         */
        public final Map<String, Article> items = new LinkedHashMap<>();
    }

    /**
     * Setting keys changed on this device and not yet sent to the server.
     */
    public static final class PendingSettings {
        /**
         * Filled by callers; flush hands these keys to changedSettingKeys.
         */
        public final List<String> pendingList = new ArrayList<>();

        public void flush() {
            // Without initialized app data there is no instance to save into, so flushing early
            // does nothing and the keys stay in pendingList.
            if (!isInitialized()) {
                return;
            }
            AppSettings2 settings = getInstance();
            // The keys live in changedSettingKeys only while super.saveAllSettings runs, because
            // this class's saveAllSettings clears the set afterwards; pendingList itself is left
            // as it is.
            settings.changedSettingKeys.addAll(pendingList);
            settings.saveAllSettings(settings.context);
        }
    }

    /**
     * The network type as last seen.
     */
    public static final class NetworkState {
        /**
         * NONE until updateNetworkState runs, which onActivityCreated does.
         */
        public NetworkUtils.NetworkType networkType = NetworkUtils.NetworkType.NONE;
    }

    /**
     * One shared instance that exists before the app data does, so keys can be queued early.
     */
    private static final PendingSettings pendingSettingsInstance = new PendingSettings();
    /**
     * Milliseconds of the last request marked by markRequestSent; 0 after clearLastApnTime.
     */
    private static long lastApnTime;
    /**
     * These static counters and times live only in memory: saveSettings writes none of them, and
     * they start at zero in each process.
     */
    private static int quickLaunchCount;
    private static int commodityCount;
    private static int sdkCallCount;
    private static int jdCallCount;
    private static long exitTime;
    private static int profileClicks;
    private static boolean detailSwitch;

    /**
     * Listeners told by handlePanelAction; entries that come back null are skipped there.
     */
    public final WeakContainer<ThemeListener> eventListeners = new WeakContainer<>();
    /**
     * Plain HashMaps: unlike offlineKeys, these maps do no locking of their own.
     */
    public final Map<String, CategoryState> categoryStates = new HashMap<>();
    public final Map<Long, ItemState> itemStates = new HashMap<>();
    /**
     * The same map object as itemStates under a second name, so a change made through either is
     * seen through both.
     */
    public final Map<Long, ItemState> itemStatsMap = itemStates;
    /**
     * Item key to the single Article object shown for that item; convertArticles fills it and
     * releaseAd drops entries.
     */
    public final Map<String, Article> cachedItems = new HashMap<>();
    /**
     * Keyed by listKey, e.g. "1:news"; saveListState stores and removes entries.
     */
    public final Map<String, FeedListState> savedListData = new HashMap<>();
    public final Map<String, Boolean> lastReadEnableMap = new HashMap<>();
    /**
     * Millisecond refresh times per category, read by isCategoryFresh.
     */
    public final Map<String, Long> categoryRefreshTimes = new HashMap<>();
    /**
     * Millisecond times per category of the last tip shown; getCategoryTip reads them, but only
     * setCategoryTipShowTime writes them.
     */
    public final Map<String, Long> categoryTipShowTimes = new HashMap<>();
    /**
     * Replaced as a whole whenever applySettings receives "category_tips"; not written to
     * preferences.
     */
    public final Map<String, String> categoryTips = new HashMap<>();
    /**
     * Merged key by key from "category_versions", so categories the server leaves out keep their
     * old version; not written to preferences.
     */
    public final Map<String, String> categoryVersions = new HashMap<>();
    /**
     * Emptied at the end of every saveAllSettings.
     */
    public final Set<String> changedSettingKeys = new HashSet<>();
    public final ReadCache readCache = new ReadCache();
    public final NetworkState networkState = new NetworkState();
    public ArticleDbHelper articleDbHelper;
    /**
     * Weak references, so the settings object does not keep finished activities in memory; get()
     * may return null.
     */
    public WeakReference<Activity> topActivity;
    public WeakReference<Activity> mainActivity;
    public Article currentVideo;
    public Article currentVideoArticle;
    /**
     * Set by syncSettings and read by onPause, which then saves; saveAllSettings clears it.
     */
    public boolean settingsDirty;
    public boolean silenceRefresh;
    public boolean silenceRefreshPending;
    public boolean lastCategoryFresh;
    public boolean mobilePlayAllowed;
    public boolean netAlertConfirmed;
    /**
     * favorGuidePending and favorLoginPromptPending are in memory only. Both start true in each
     * run and are combined with the server switches in isFavorGuideEnabled and
     * isFavorLoginPromptEnabled.
     */
    public boolean favorGuidePending = true;
    public boolean favorLoginPromptPending = true;
    public boolean loginTipEnabled = true;
    public boolean isFirstClickVideoTab;
    public boolean videoRedSpotClicked;
    public boolean dislikeTipShown;
    public boolean cacheSizeReady;
    public String reportContent;
    public String shareUrl;
    /**
     * -1 until setMultiWindowState is first called.
     */
    public int multiWindowState = -1;
    public int adCount;
    public int splashCount;
    /**
     * setLargeImageDialogCount writes a new count to preferences at once. markDialogConfirmed only
     * zeroes it in memory until the next full save.
     */
    public int largeImageDialogCount;
    public long lastCacheClearTime;
    public long lastAppCacheTime;
    public long favorChangeTime;
    public long lastRequestTime;
    /**
     * 0 means no pause yet, which makes isBackFromBackground false.
     */
    public long lastPauseTime;
    public int sharePostCount;
    public int mainQueryCount;
    public List<OpReason> groupReportReasons;
    public List<OpReason> itemReportReasons;
    public List<OpReason> userReportReasons;
    public List<OpReason> videoReportReasons;

    // Kept in prefs and updated from the server
    public String articleCategoryName = "article";
    public String essayCategoryName = "essay";
    public int articleReportType;
    public int essayReportType;
    public boolean backPressRefresh;
    public boolean backPressedRefreshEnabled = true;
    public boolean backRefresh = true;
    public int cardMode;
    public long categoryTipDuration;
    /**
     * Seconds; getCategoryTip multiplies by 1000. The field default matches the loadSettings
     * default, so a missing stored value gives 60 either way.
     */
    public int categoryTipInterval = 60;
    public int commentMaxLength = 2000;
    public String commentReportConfig;
    public boolean commonParamsEnabled;
    public String commonParamsHosts;
    public String currentCity;
    public String userCity;
    public int debugCellFlag;
    public int dialogShowInterval;
    public boolean disableRefreshAd;
    public int dislikeDialogCount;
    public int dislikeTipSetting;
    public long entryGroupLastRefreshTime;
    public long entryGroupRefreshInterval = 3600;
    public boolean favorFirstUnlogin = true;
    public String feedCellConfig;
    public int flowMode;
    public int fontSizeIndex;
    /**
     * fontSizePref, not fontSizeIndex, is what saveSettings writes under "font_size_index".
     * loadSettings sets fontSizeIndex, fontSizePref and textSizeIndex from that one key.
     */
    public int fontSizePref;
    public int textSize;
    public int textSizeIndex;
    public int gridSetting;
    public String groupReportReasonsConfig;
    public String itemReportReasonsConfig;
    public String userReportReasonsConfig;
    public String videoReportReasonsConfig;
    public boolean hasActionBar;
    public int homeUiType;
    public int imageLoadMode;
    public int imagePolicySetting;
    /**
     * Stored as text: parseIntArray reads it, and toJson writes it back.
     */
    public int[] interceptorIds;
    public boolean isBaiduLocaleUpload;
    public boolean isGaodeLocaleUpload = true;
    public boolean isLocaleRequestGps;
    public boolean isSysLocaleUpload = true;
    public int localeUploadInterval = 600;
    public String locationConfig;
    public long lastClickVideoTabTime;
    public long lastSyncTime;
    public int launchCount;
    public int likeCount;
    public int listCommentMode;
    public int listPlayFlag;
    public String loginDialogDefaultTitle;
    public String loginDialogExtra;
    public int loginDialogStyle;
    public int loginDialogSwitch;
    public String loginDialogTitleConfig;
    public int loginDialogType;
    public String loginStrategyConfig;
    public String nickName;
    public int optionalSwitchMode;
    public int optionalSwitchValue;
    public int permissionDialogIntervalDays = 7;
    public long permissionDialogLastShowTime;
    public boolean personalRecommend = true;
    public int prefetchBatch;
    public int prefetchCount;
    public int prefetchDistance;
    public int pushDialogIntervalDays = 7;
    public long pushDialogLastShowTime;
    public int pushDialogMaxCount = 3;
    public int pushDialogShowCount;
    public String pushGuideText;
    public String questionBrowConfig;
    public int refreshAdFetchInterval;
    /**
     * Seconds; isBackFromBackground and isCategoryFresh multiply by 1000. With the default 0,
     * isCategoryFresh is false for any refresh time in the past.
     */
    public long refreshInterval;
    public int refreshMode;
    /** Server setting "update_detail_mode": extra mode passed to the update (reply) detail page. */
    public int updateDetailMode;
    /** Server setting "feed_ad_show_icons": 1 (default) shows the icons of feed ads. */
    public int feedAdIconFlag = 1;
    /** Per category, the key of the cell shown expanded for offline play. */
    private final Map<String, String> offlineKeys = new java.util.concurrent.ConcurrentHashMap<>();
    public int reportPageMode;
    public String searchUrl;
    public int sendBrowserContent;
    public boolean showFavorLoginBanner = true;
    public int showPlayCountFlag;
    public int shownVideoRedSpotVersion;
    public int videoRedSpotVersion;
    public boolean syncFavorToPlatform;
    public String topicHint;
    public String trackingConfig;
    public boolean ttPlayerIp;
    public boolean useTtEngine;
    public boolean useTtPlayer;
    public long uploadContactVersion;
    public int videoAdapterFlag;
    public int videoAutoPlayFlag;
    public int videoAutoPlayMode;
    public int videoPreloadCapacity;
    public String videoQuality;
    public int videoRetryThreshold;
    public int adLimit;
    /**
     * Default 86400, the same as the loadSettings default.
     */
    public long appCacheInterval = 86400;
    public boolean shortTimeoutMode;
    /**
     * Seconds; getSubscribeRequestInterval turns it into milliseconds.
     */
    public int subscribeRequestInterval = 300;
    public int networkMode;
    /**
     * Text of a JSON array, stored under "trusted_domains" and replaced only when the server's
     * array serializes differently.
     */
    public String domainsJson;
    public String writeCommentHint;
    public String commentHint;
    public String systemFont;
    public int categoryStyle;
    public boolean shareChannel;
    /**
     * From concernEnabled down to categoryRefreshInterval, these ints are the feature switches.
     * Except for categoryRefreshInterval, a value above 0 means on. All of them are saved together
     * in "feature_switches" and merged by position through SWITCH_KEYS.
     */
    public int concernEnabled;
    public int publisherEnabled;
    public int favorGuideEnabled = 1;
    public int favorLoginPromptEnabled = 1;
    public int addressEditorEnabled;
    public int lastReadEnabled = 1;
    public int localCacheEnabled = 1;
    public int videoPlayEnabled = 1;
    public int autoPlayEnabled;
    public int videoAutoPlayEnabled;
    public int downloadManagerEnabled = 1;
    public int downloadProgressEnabled = 1;
    public int adDownloadEnabled = 1;
    public int appAdEnabled = 1;
    public int adLandingEnabled = 1;
    public int altLabelEnabled;
    public int autoRotateAllowed = 1;
    public int fullScreenRotateEnabled = 1;
    public int extendShareEnabled;
    public int newCategoryStyle;
    public int newVideoPlayer;
    public int lastVideoRemember;
    public int videoProxyEnabled;
    public int videoCacheEnabled;
    public int patchPlayBtnHidden;
    public int ipv6First;
    public int forceSystemPlayer;
    public int vodSdkEnabled;
    public int vodSdkProcessEnabled;
    public int ownPlayerEnabled;
    public int concernPage;
    public int concernMode;
    public int skipShowLog;
    public int resizeWebView = 1;
    public int videoQualitySelectable;
    public int flagEnabled;
    public int taobaoSdkEnabled;
    public int shareEnabled = 1;
    /**
     * Sits in the switch set although it is a number, not on/off, so it is stored and merged
     * together with the switches.
     */
    public int categoryRefreshInterval = 600;
    public String debugHost;
    public String avatarUrl;

    public AppSettings2(AppInfo appInfo, String appChannel, String wxAppId) {
        super(appInfo, appChannel, wxAppId);
    }

    /**
     * Casts the AppData singleton, so the registered AppData has to be an AppSettings2; any other
     * subclass makes this throw ClassCastException.
     */
    public static AppSettings2 getInstance() {
        return (AppSettings2) getAppData();
    }

    public static AppSettings2 instance() {
        // instance and getInst are other names for getInstance.
        return getInstance();
    }

    public static AppSettings2 getInst() {
        return getInstance();
    }

    public static void loadSettings() {
        // Static variant that only makes sure the settings are loaded; the instance method
        // loadSettings(SharedPreferences) does the reading.
        ensureLoaded();
    }

    public static boolean isInitialized() {
        return isAppDataInitialized();
    }

    public static PendingSettings getSettingsInstance() {
        return pendingSettingsInstance;
    }

    public static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE keeps the preferences file to this app.
        return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }

    /**
     * Makes sure the app data exists and its settings were read.
     */
    public static void ensureLoaded() {
        AppSettings2 settings = getInstance();
        // Reads only while settingsLoaded is false, so repeat calls do nothing once that flag is
        // set.
        if (!settings.settingsLoaded) {
            settings.loadSettings(getPrefs(settings.context));
        }
    }

    public static void init() {
        // init, prepare and preload are all ensureLoaded under other names.
        ensureLoaded();
    }

    public static void prepare() {
        ensureLoaded();
    }

    public static void preload() {
        ensureLoaded();
    }

    public static void persistSettings() {
        AppSettings2 settings = getInstance();
        // Writes at once, whether or not settingsDirty is set.
        settings.saveAllSettings(settings.context);
    }

    public static void syncSettings() {
        AppSettings2 settings = getInstance();
        // saveAllSettings clears the flag again before this method returns, so it is true only
        // while the base class writes.
        settings.settingsDirty = true;
        settings.saveAllSettings(settings.context);
    }

    public static String getDomainsJson() {
        return getInstance().domainsJson;
    }

    public static boolean getDetailSwitch() {
        return detailSwitch;
    }

    public static int getImageMode() {
        // imageMode is the base class's field and is separate from imageLoadMode, which
        // loadSettings reads here.
        return getInstance().imageMode;
    }

    public static int getNetworkMode() {
        return getInstance().networkMode;
    }

    public static long getSubscribeRequestInterval() {
        // Seconds to milliseconds in long arithmetic: the default 300 gives 300000.
        return getInstance().subscribeRequestInterval * 1000L;
    }

    public static long getLastApnTime() {
        return lastApnTime;
    }

    public static void clearLastApnTime() {
        lastApnTime = 0;
    }

    public static boolean isFlagEnabled() {
        return getInstance().flagEnabled > 0;
    }

    public static boolean isVideoQualitySelectable() {
        return getInstance().videoQualitySelectable > 0;
    }

    public static void onQuickLaunch() {
        quickLaunchCount++;
    }

    public static void onTaobaoCommodity() {
        // Taobao, Jingdong and Kepler commodities all count into the same commodityCount.
        commodityCount++;
    }

    public static void onJingdongCommodity() {
        commodityCount++;
    }

    public static void onKeplerCommodity() {
        commodityCount++;
    }

    public static void recordSdkCall() {
        sdkCallCount++;
    }

    public static void recordJdCall() {
        jdCallCount++;
    }

    public static void recordExitTime() {
        exitTime = System.currentTimeMillis();
    }

    public static void onUserProfileClick() {
        // onUserProfileClick and openUserProfile bump the same counter.
        profileClicks++;
    }

    public static void openUserProfile() {
        profileClicks++;
    }

    public static void parseItemReasons(String config, List<OpReason> reasons) {
        // Both parse methods end in parseActivityItems, which fills the given list from the config
        // text.
        parseOpReasons(config, reasons);
    }

    public static void parseOpReasons(String config, List<OpReason> reasons) {
        parseActivityItems(config, reasons);
    }

    // Settings groups

    public AbSettings getAppConfig() {
        // These getters only give callers different names; each returns whatever getAbSettings
        // returns.
        return getAbSettings();
    }

    public AbSettings getAppLogConfig() {
        return getAbSettings();
    }

    public AbSettings getAppLogManager() {
        return getAbSettings();
    }

    public AbSettings getAppLogSettings() {
        return getAbSettings();
    }

    public AbSettings getFeatureConfig() {
        return getAbSettings();
    }

    public AbSettings getFeatureFlags() {
        return getAbSettings();
    }

    public AbSettings getImageConfig() {
        return getAbSettings();
    }

    public AbSettings getImageSettings() {
        return getAbSettings();
    }

    public AbSettings getServerSettings() {
        return getAbSettings();
    }

    public AbSettings getVideoConfig() {
        return getAbSettings();
    }

    public AbSettings getStatsConfig() {
        return getAbSettings();
    }

    public AppSettings getDetailConfig() {
        // Likewise, each of these returns whatever getAppSettings returns.
        return getAppSettings();
    }

    public AppSettings getFeedCellSettings() {
        return getAppSettings();
    }

    public AppSettings getFeedSettings() {
        return getAppSettings();
    }

    public AppSettings getLayoutSettings() {
        return getAppSettings();
    }

    public AppSettings getSpacingConfig() {
        return getAppSettings();
    }

    /** Whether feed ads show their icons (server setting "feed_ad_show_icons", default on). */
    public static boolean showFeedAdIcons() {
        AppSettings2 settings = getInstance();
        // With no instance the icons show, matching the default of 1; a stored 0 or a negative
        // value hides them.
        return settings == null || settings.feedAdIconFlag > 0;
    }

    /**
     * Whether the screen counts as wide: at least 360dp across its short side. Wide screens get
     * the larger detail layouts and animations.
     */
    public static boolean isWideScreen() {
        AppSettings2 settings = getInstance();
        Context context = settings != null ? settings.context : null;
        // Without a context there is nothing to measure, so the screen does not count as wide.
        if (context == null) {
            return false;
        }
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // Short side in dp is pixels over density: 1080 px at density 3 is 360 dp and counts as
        // wide, while 720 px at 2.25 is 320 dp and does not. The density check avoids dividing by
        // zero.
        return dm.density > 0 && shortSide / dm.density >= 360f;
    }

    /** Key of the cell of the category shown expanded for offline play, or null. */
    public String getOfflineKeys(String category) {
        return category != null ? offlineKeys.get(category) : null;
    }

    /** Records (or, with a null key, clears) the expanded offline cell of a category. */
    public void setOfflineKey(String category, String key) {
        // ConcurrentHashMap accepts neither null keys nor null values, so a null category is
        // ignored and a null key becomes a removal.
        if (category == null) {
            return;
        }
        if (key == null) {
            offlineKeys.remove(category);
        } else {
            offlineKeys.put(category, key);
        }
    }

    /** AB switch for connecting video CDNs by IP. */
    public boolean isOpenVideoIpEnable() {
        return getAbSettings().isOpenVideoIpEnable();
    }

    public AppSettings getSettingsConfig() {
        return getAppSettings();
    }

    public AppSettings getAccountConfig() {
        return getAppSettings();
    }

    public String getH5Settings() {
        return getAppSettings().getH5Settings();
    }

    public boolean disabledDelayFinish() {
        return getAppSettings().disabledDelayFinish();
    }

    public AppInfo getContextHolder() {
        return getAppContext();
    }

    public boolean getTheme() {
        // Despite the name, returns the night-mode flag.
        return isNightMode();
    }

    public String getSystemFont() {
        return systemFont;
    }

    public int getCategoryStyle() {
        return categoryStyle;
    }

    public boolean getShareChannel() {
        return shareChannel;
    }

    public String getWriteCommentHint() {
        return writeCommentHint;
    }

    public String getCommentHint() {
        return commentHint;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public int getCategoryTipInterval() {
        return categoryTipInterval;
    }

    public int getNotifyStyle() {
        // sysNotificationStyle belongs to the base class.
        return sysNotificationStyle;
    }

    /**
     * The version of the category's list the server last gave ("" when none).
     */
    public String getCategoryVersion(String category) {
        String version = category == null ? null : categoryVersions.get(category);
        return version != null ? version : "";
    }

    public String getDefaultUserAgent(Context context, WebView webView) {
        // getDefaultUserAgent and getCustomUserAgent return the same getUserAgent value.
        return getUserAgent(context, webView);
    }

    public String getCustomUserAgent(Context context, WebView webView) {
        return getUserAgent(context, webView);
    }

    public com.tencent.mm.opensdk.openapi.IWXAPI getWxApi(Context context) {
        return createWeChatApi(context);
    }

    public boolean isDetailAutoPlayNext() {
        return getAbSettings().isDetailAutoPlayNext();
    }

    public boolean isFullScreenAutoPlayNext() {
        return getAbSettings().isFullScreenAutoPlayNext();
    }

    public boolean isApplogStaging() {
        return getAbSettings().isApplogStaging();
    }

    public boolean isEnableFeedBackWithVideoLog() {
        return getAbSettings().isEnableFeedBackWithVideoLog();
    }

    // Switches

    public boolean isConcernEnabled() {
        return concernEnabled > 0;
    }

    public boolean isConcernMode() {
        return concernMode > 0;
    }

    public boolean useConcernPage() {
        return concernPage > 0;
    }

    public boolean isPublisherEnabled() {
        return publisherEnabled > 0;
    }

    public boolean isFavorGuideEnabled() {
        // Needs both the runtime flag and the server switch. Once favorGuidePending is false, the
        // guide stays off for the rest of the run even when favorGuideEnabled is 1.
        return favorGuidePending && favorGuideEnabled > 0;
    }

    public boolean isFavorLoginPromptEnabled() {
        return favorLoginPromptPending && favorLoginPromptEnabled > 0;
    }

    public boolean isAddressEditorEnabled() {
        return addressEditorEnabled > 0;
    }

    public boolean isAddressEditEnabled() {
        return isAddressEditorEnabled();
    }

    public boolean isLastReadEnabled() {
        return lastReadEnabled > 0;
    }

    public boolean isLocalCacheEnabled() {
        return localCacheEnabled > 0;
    }

    public boolean isVideoPlayEnabled() {
        return videoPlayEnabled > 0;
    }

    public boolean isAutoPlayEnabled() {
        return autoPlayEnabled > 0;
    }

    public boolean isVideoAutoPlayEnabled() {
        return videoAutoPlayEnabled > 0;
    }

    public boolean isDownloadManagerEnabled() {
        // Besides the switch, isInsideDownloadManager must hold; isDownloadEnabled checks the
        // switch alone.
        return downloadManagerEnabled > 0 && isInsideDownloadManager();
    }

    public boolean isDownloadEnabled() {
        return downloadManagerEnabled > 0;
    }

    public boolean isDownloadProgressEnabled() {
        return downloadProgressEnabled > 0;
    }

    public boolean isAdDownloadEnabled() {
        return adDownloadEnabled > 0;
    }

    public boolean isAppAdDownloadEnabled() {
        // Needs both the ad download switch and the app ad switch.
        return adDownloadEnabled > 0 && appAdEnabled > 0;
    }

    public boolean isAppAdEnabled() {
        return appAdEnabled > 0;
    }

    public boolean isAdLandingEnabled() {
        return adLandingEnabled > 0;
    }

    public boolean isAltLabelEnabled() {
        return altLabelEnabled > 0;
    }

    public boolean isAutoRotateAllowed() {
        return autoRotateAllowed > 0;
    }

    public boolean isFullScreenRotateEnabled() {
        return fullScreenRotateEnabled > 0;
    }

    public boolean isRotateFullScreenEnabled() {
        // Same switch as isFullScreenRotateEnabled.
        return fullScreenRotateEnabled > 0;
    }

    public boolean isExtendShareEnabled() {
        return extendShareEnabled > 0;
    }

    public boolean isNewCategoryStyle() {
        return newCategoryStyle > 0;
    }

    public boolean isNewVideoPlayerEnabled() {
        return newVideoPlayer > 0;
    }

    public boolean isLastVideoRememberEnabled() {
        return lastVideoRemember > 0;
    }

    public boolean isVideoProxyEnabled() {
        return videoProxyEnabled > 0;
    }

    public boolean isVideoCacheEnabled() {
        return videoCacheEnabled > 0;
    }

    public boolean isPatchPlayBtnHidden() {
        return patchPlayBtnHidden > 0;
    }

    public boolean isIpv6First() {
        return ipv6First > 0;
    }

    public boolean forceSystemPlayer() {
        return forceSystemPlayer > 0;
    }

    public boolean isVodSdkEnabled() {
        return vodSdkEnabled > 0;
    }

    public boolean isVodSdkProcessEnabled() {
        return vodSdkProcessEnabled > 0;
    }

    public boolean isOwnPlayerEnabled() {
        return ownPlayerEnabled > 0;
    }

    public boolean isTaobaoSdkEnabled() {
        // Off whenever the base class reports the Taobao SDK as disabled, whatever the switch
        // says.
        return taobaoSdkEnabled > 0 && !isTaobaoSdkDisabled();
    }

    public boolean isResizeWebViewEnabled() {
        return resizeWebView > 0;
    }

    public boolean shouldSkipShowLog() {
        return skipShowLog > 0;
    }

    /**
     * Sharing is on unless the server's settings switched it off.
     */
    @Override
    public boolean isShareEnabled() {
        // shareEnabled starts at 1 and changes only through the feature switches, whether stored
        // or sent by the server.
        return shareEnabled > 0;
    }

    public boolean isAppDownloadEnabled() {
        return isDownloadEnabled();
    }

    public boolean isLoggedIn() {
        // Reads the login flag of the AccountDataManager singleton; isSessionValid reports the
        // same value.
        return com.ss.android.account.AccountDataManager.getInstance().isLogin;
    }

    @Override
    public boolean isSessionValid() {
        return isLoggedIn();
    }

    /**
     * The splash screen does not count as the app being in use.
     */
    @Override
    public boolean isActivityBlocked(Activity activity) {
        Class<?> splash = getSplashActivityClass();
        // When no splash class is known, nothing is blocked; otherwise only instances of that
        // class are.
        return activity != null && splash != null && splash.isInstance(activity);
    }

    /** The app's own links (sslocal://host?...) open through its schema activity. */
    @Override
    public Class<? extends com.ss.android.newmedia.browser.UrlHelper> getPushReceiverClass() {
        return com.ss.android.article.base.feature.app.schema.AdsAppActivity.class;
    }

    /**
     * Takes the network type of now, for the screens that choose image sizes by network.
     */
    public void updateNetworkState() {
        networkState.networkType = NetworkUtils.getNetworkType(context);
    }

    public boolean isBackFromBackground() {
        // True once more than refreshInterval seconds have passed since the last pause: with 600,
        // a pause 700 s ago gives true and one 500 s ago gives false.
        return lastPauseTime > 0 && System.currentTimeMillis() - lastPauseTime > refreshInterval * 1000L;
    }

    public boolean needEnablePush() {
        // True while push is not allowed.
        return !isPushAllowed();
    }

    public void enablePush() {
        setPushAllowed(context, true);
    }

    public boolean hasVideoRedSpot() {
        // Shown while a newer version than the one already shown exists and has not been clicked:
        // version 3 over shown version 2 gives true.
        return !videoRedSpotClicked && videoRedSpotVersion > shownVideoRedSpotVersion;
    }

    // Feed state

    private static String listKey(int listType, String category) {
        // Joins list type and category: type 1 with "news" gives "1:news". A null category gives
        // "1:", the same key as an empty category.
        return listType + ":" + (category == null ? "" : category);
    }

    public void saveListState(FeedListState state, int listType, String category) {
        if (state == null) {
            // A null state removes the saved entry instead of storing null.
            savedListData.remove(listKey(listType, category));
        } else {
            // Stores a new FeedListState built from the given one, not the caller's own object.
            savedListData.put(listKey(listType, category), new FeedListState(state));
        }
    }

    public void saveListData(FeedListState state, int listType, String category) {
        saveListState(state, listType, category);
    }

    public FeedListState getListState(int listType, String category) {
        // Returns the stored object itself, or null when nothing was saved under that key.
        return savedListData.get(listKey(listType, category));
    }

    public FeedListState getFeedListState(int listType, String category) {
        return getListState(listType, category);
    }

    public FeedListState getFeedState(int listType, String category) {
        return getListState(listType, category);
    }

    public Article lookupItem(String itemKey) {
        return itemKey == null ? null : cachedItems.get(itemKey);
    }

    public Article getArticle(String itemKey) {
        // getArticle and getCachedArticle both look up cachedItems.
        return lookupItem(itemKey);
    }

    public Article getCachedArticle(String itemKey) {
        return lookupItem(itemKey);
    }

    /**
     * Puts each cell's article in the item cache, or points the cell at the cached article of the
     * same key, so that every list shows the one object of an item.
     */
    public List<CellRef> convertArticles(List<CellRef> cells) {
        List<CellRef> result = new ArrayList<>();
        // Null input gives an empty list, not null.
        if (cells == null) {
            return result;
        }
        for (CellRef cell : cells) {
            if (cell == null) {
                // Null cells are dropped from the result.
                continue;
            }
            Article article = cell.article;
            // Cells without an article or key pass through unchanged and are not cached.
            if (article != null && article.getItemKey() != null) {
                Article cached = cachedItems.get(article.getItemKey());
                if (cached == null) {
                    cachedItems.put(article.getItemKey(), article);
                } else {
                    // Example: two cells whose articles share key K. The first puts its article A
                    // in the cache, and the second has its article replaced by A, so both cells
                    // hold A. The input cells are changed in place as well as returned in a new
                    // list.
                    cell.article = cached;
                }
            }
            result.add(cell);
        }
        return result;
    }

    public List<CellRef> filterCellRefs(List<CellRef> cells) {
        // filterCellRefs and parseCellRefs do no filtering or parsing of their own; they return
        // convertArticles.
        return convertArticles(cells);
    }

    public List<CellRef> parseCellRefs(List<CellRef> cells) {
        return convertArticles(cells);
    }

    public void releaseAd(CellRef cellRef) {
        if (cellRef != null && cellRef.article != null && cellRef.article.getItemKey() != null) {
            // Dropping the entry lets the next convertArticles for that key cache the new article
            // instead of reusing the old one.
            cachedItems.remove(cellRef.article.getItemKey());
        }
    }

    /**
     * A web page disliked or refreshed a panel: every list that listens is told.
     */
    public void handlePanelAction(long id, String category, boolean dislike, boolean needToast) {
        for (ThemeListener listener : eventListeners) {
            if (listener != null) {
                // dislike chooses which of the two callbacks each listener gets.
                if (dislike) {
                    listener.onPanelDislike(id, needToast);
                } else {
                    listener.onPanelRefresh(id);
                }
            }
        }
    }

    public void updateItemStats(long id, boolean userDigg, int diggCount, int commentCount) {
        ItemState state = itemStates.get(id);
        if (state == null) {
            // An item seen for the first time gets a new ItemState in the map.
            state = new ItemState();
            itemStates.put(id, state);
        }
        // The fields hold other values than their names suggest: flagged holds the user's digg,
        // count the digg count and index the comment count.
        state.flagged = userDigg;
        state.count = diggCount;
        state.index = commentCount;
    }

    public void setCategoryRefreshTime(String category, long time) {
        if (category != null) {
            // Null categories are not recorded, since lookups with null return nothing.
            categoryRefreshTimes.put(category, time);
        }
    }

    public boolean isCategoryFresh(String category) {
        Long time = category == null ? null : categoryRefreshTimes.get(category);
        // Milliseconds against refreshInterval seconds: with 600, a refresh 300 s ago is fresh and
        // one 900 s ago is not.
        return time != null && System.currentTimeMillis() - time < refreshInterval * 1000L;
    }

    public void setCategoryTipShowTime(String category, long time) {
        if (category != null) {
            categoryTipShowTimes.put(category, time);
        }
    }

    /**
     * The tip the server gave for the category, once per tip interval.
     */
    public String getCategoryTip(String category, boolean inCity, boolean fromUser, boolean updatedDirectly) {
        if (category == null) {
            return null;
        }
        String tip = categoryTips.get(category);
        // A missing or empty tip gives null.
        if (TextUtils.isEmpty(tip)) {
            return null;
        }
        Long shown = categoryTipShowTimes.get(category);
        // Throttled only for automatic requests: with an interval of 60 s and the tip shown 30 s
        // ago, the result is null unless fromUser or updatedDirectly is set. This method does not
        // record the show; callers use setCategoryTipShowTime.
        if (!fromUser && !updatedDirectly && shown != null
                && System.currentTimeMillis() - shown < categoryTipInterval * 1000L) {
            return null;
        }
        return tip;
    }

    public void onMainCategoryQuery() {
        mainQueryCount++;
    }

    public void markRequestSent() {
        lastRequestTime = System.currentTimeMillis();
        // The same millisecond value also becomes the static lastApnTime.
        lastApnTime = lastRequestTime;
    }

    public void markSharePosted() {
        sharePostCount++;
    }

    public void markDialogConfirmed() {
        // In memory only; the zero reaches preferences with the next full save.
        largeImageDialogCount = 0;
    }

    public void setLargeImageDialogCount(int count) {
        largeImageDialogCount = count;
        // apply() writes this one key in the background without waiting for the other settings.
        getPrefs(context).edit().putInt("large_image_dialog_count", count).apply();
    }

    public void onPageLoaded() {
        onDetailPageLoaded();
    }

    public void setMultiWindowState(int state) {
        multiWindowState = state;
    }

    public void setDebugHost(String host) {
        debugHost = host;
        // Written to preferences at once, like setLargeImageDialogCount.
        getPrefs(context).edit().putString("debug_host", host).apply();
    }

    public void setupActivity(Context context) {
        // Only an Activity is recorded; other contexts leave topActivity unchanged.
        if (context instanceof Activity) {
            topActivity = new WeakReference<>((Activity) context);
        }
    }

    public void registerListener(Activity activity) {
        // Despite its name, this only records the activity as mainActivity, held weakly;
        // eventListeners is not touched.
        mainActivity = new WeakReference<>(activity);
    }

    public void onActivityCreated() {
        // launchCount is saved with the other settings, so it keeps counting across runs once a
        // save happens.
        launchCount++;
        updateNetworkState();
    }

    public void onPause(Activity activity) {
        lastPauseTime = System.currentTimeMillis();
        // Saves only when syncSettings marked the settings dirty; lastPauseTime itself is not
        // written to preferences.
        if (settingsDirty) {
            saveAllSettings(context);
        }
    }

    @Override
    public void saveAllSettings(Context context) {
        // The base class writes first. The dirty flag and changed keys are cleared only after it
        // returns, so they are still set while it writes.
        super.saveAllSettings(context);
        settingsDirty = false;
        if (!changedSettingKeys.isEmpty()) {
            changedSettingKeys.clear();
        }
    }

    /**
     * The app is left: the settings changed in this run are written.
     */
    @Override
    public void onAppExit() {
        saveAllSettings(context);
    }

    @Override
    public void saveData() {
        // A null context skips the save.
        if (context != null) {
            saveAllSettings(context);
        }
    }

    /** Reads the settings from the context's "app_setting" preferences unless already read. */
    public void loadData(Context context) {
        // A null context does nothing; the preferences come from the given context, not the stored
        // one.
        if (!settingsLoaded && context != null) {
            loadSettings(getPrefs(context));
        }
    }

    @Override
    public void loadSettings(SharedPreferences prefs) {
        // The base class reads its fields first, then this class's fields follow from the same
        // preferences.
        super.loadSettings(prefs);
        articleReportType = prefs.getInt("article_report_type", 0);
        essayReportType = prefs.getInt("essay_report_type", 0);
        backPressRefresh = prefs.getBoolean("back_press_refresh", false);
        backPressedRefreshEnabled = prefs.getBoolean("back_pressed_refresh_enabled", true);
        backRefresh = prefs.getBoolean("back_refresh", true);
        cardMode = prefs.getInt("card_mode", 0);
        categoryTipDuration = prefs.getLong("category_tip_duration", 0L);
        categoryTipInterval = prefs.getInt("category_tip_interval", 60);
        commentMaxLength = prefs.getInt("comment_max_length", 2000);
        // Several keys differ from their field names, e.g. comment_report_options for
        // commentReportConfig. Keep them in step with saveSettings and applySettings.
        commentReportConfig = prefs.getString("comment_report_options", null);
        commonParamsEnabled = prefs.getBoolean("common_params_enabled", false);
        commonParamsHosts = prefs.getString("common_params_hosts", null);
        currentCity = prefs.getString("current_city", null);
        userCity = prefs.getString("user_city", null);
        debugCellFlag = prefs.getInt("debug_cell_flag", 0);
        dialogShowInterval = prefs.getInt("dialog_show_interval", 0);
        disableRefreshAd = prefs.getBoolean("disable_refresh_ad", false);
        dislikeDialogCount = prefs.getInt("try_show_dislike_reading_dlg_count", 0);
        dislikeTipSetting = prefs.getInt("dislike_tip_setting", 0);
        dislikeTipShown = prefs.getBoolean("dislike_tip_shown", false);
        entryGroupLastRefreshTime = prefs.getLong("entry_group_last_refresh_time", 0L);
        entryGroupRefreshInterval = prefs.getLong("entry_group_refresh_interval", 3600L);
        favorFirstUnlogin = prefs.getBoolean("favor_first_unlogin", true);
        feedCellConfig = prefs.getString("feed_cell_config", null);
        flowMode = prefs.getInt("flow_mode", 0);
        fontSizeIndex = prefs.getInt("font_size_index", 0);
        // fontSizePref and textSizeIndex both start from the stored font_size_index.
        fontSizePref = fontSizeIndex;
        textSize = prefs.getInt("text_size", 0);
        textSizeIndex = fontSizeIndex;
        gridSetting = prefs.getInt("grid_setting", 0);
        groupReportReasonsConfig = prefs.getString("report_group_options", null);
        itemReportReasonsConfig = prefs.getString("report_item_options", null);
        userReportReasonsConfig = prefs.getString("report_user_options", null);
        videoReportReasonsConfig = prefs.getString("report_video_options", null);
        hasActionBar = prefs.getBoolean("has_action_bar", false);
        homeUiType = prefs.getInt("home_ui_type", 0);
        imageLoadMode = prefs.getInt("image_load_mode", 0);
        imagePolicySetting = prefs.getInt("image_policy_setting", 0);
        interceptorIds = parseIntArray(prefs.getString("interceptor_ids", null));
        isBaiduLocaleUpload = prefs.getBoolean("is_baidu_locale_upload", false);
        isGaodeLocaleUpload = prefs.getBoolean("is_gaode_locale_upload", true);
        isLocaleRequestGps = prefs.getBoolean("is_locale_request_gps", false);
        isSysLocaleUpload = prefs.getBoolean("is_sys_locale_upload", true);
        localeUploadInterval = prefs.getInt("locale_upload_interval", 600);
        locationConfig = prefs.getString("location_config", null);
        lastClickVideoTabTime = prefs.getLong("last_click_video_tab_time", 0L);
        // This stored time goes into the base class's lastSyncEntryGroupListTime field.
        lastSyncEntryGroupListTime = prefs.getLong("last_sync_entry_group_list_time", 0L);
        launchCount = prefs.getInt("launch_count", 0);
        likeCount = prefs.getInt("like_count", 0);
        listCommentMode = prefs.getInt("comment_mode", 0);
        listPlayFlag = prefs.getInt("list_play_flag", 0);
        loginDialogDefaultTitle = prefs.getString("login_dialog_default_title", null);
        loginDialogExtra = prefs.getString("login_dialog_extra", null);
        loginDialogStyle = prefs.getInt("login_dialog_style", 0);
        loginDialogSwitch = prefs.getInt("login_dialog_switch", 0);
        loginDialogTitleConfig = prefs.getString("login_dialog_title_config", null);
        loginDialogType = prefs.getInt("login_dialog_type", 0);
        loginStrategyConfig = prefs.getString("login_dialog_strategy", null);
        nickName = prefs.getString("nick_name", null);
        optionalSwitchMode = prefs.getInt("optional_switch_mode", 0);
        optionalSwitchValue = prefs.getInt("optional_switch_value", 0);
        permissionDialogIntervalDays = prefs.getInt("permission_dialog_interval_days", 7);
        permissionDialogLastShowTime = prefs.getLong("permission_dialog_last_show_time", 0L);
        personalRecommend = prefs.getBoolean("personal_recommend", true);
        prefetchBatch = prefs.getInt("prefetch_batch", 0);
        prefetchCount = prefs.getInt("prefetch_count", 0);
        prefetchDistance = prefs.getInt("prefetch_distance", 0);
        pushDialogIntervalDays = prefs.getInt("push_dialog_interval_days", 7);
        pushDialogLastShowTime = prefs.getLong("push_dialog_last_show_time", 0L);
        pushDialogMaxCount = prefs.getInt("push_dialog_max_count", 3);
        pushDialogShowCount = prefs.getInt("push_dialog_show_count", 0);
        pushGuideText = prefs.getString("push_guide_text", null);
        questionBrowConfig = prefs.getString("question_brow_config", null);
        refreshAdFetchInterval = prefs.getInt("refresh_ad_fetch_interval", 0);
        refreshInterval = prefs.getLong("refresh_interval", 0L);
        refreshMode = prefs.getInt("refresh_mode", 0);
        updateDetailMode = prefs.getInt("update_detail_mode", 0);
        feedAdIconFlag = prefs.getInt("feed_ad_show_icons", 1);
        reportPageMode = prefs.getInt("report_page_mode", 0);
        searchUrl = prefs.getString("search_url", null);
        sendBrowserContent = prefs.getInt("send_browser_content", 0);
        showFavorLoginBanner = prefs.getBoolean("show_favor_login_banner", true);
        showPlayCountFlag = prefs.getInt("show_play_count_flag", 0);
        shownVideoRedSpotVersion = prefs.getInt("shown_video_red_spot_version", 0);
        videoRedSpotVersion = prefs.getInt("video_red_spot_version", 0);
        videoRedSpotClicked = prefs.getBoolean("video_red_spot_clicked", false);
        syncFavorToPlatform = prefs.getBoolean("sync_favor_to_platform", false);
        topicHint = prefs.getString("topic_hint", null);
        trackingConfig = prefs.getString("tracking_config", null);
        ttPlayerIp = prefs.getBoolean("ttplayer_ip", false);
        useTtEngine = prefs.getBoolean("use_ttengine", false);
        useTtPlayer = prefs.getBoolean("use_ttplayer", false);
        uploadContactVersion = prefs.getLong("upload_contact_version", 0L);
        videoAdapterFlag = prefs.getInt("video_adapter_flag", 0);
        videoAutoPlayFlag = prefs.getInt("video_auto_play_flag", 0);
        videoAutoPlayMode = prefs.getInt("video_auto_play_mode", 0);
        videoPreloadCapacity = prefs.getInt("video_preload_capacity", 0);
        videoQuality = prefs.getString("video_quality", null);
        videoRetryThreshold = prefs.getInt("video_retry_threshold", 0);
        // Stored under "splash_ad_limit", the same key applySettings reads.
        adLimit = prefs.getInt("splash_ad_limit", 0);
        appCacheInterval = prefs.getLong("app_cache_interval", 86400L);
        lastAppCacheTime = prefs.getLong("last_app_cache_time", 0L);
        lastCacheClearTime = prefs.getLong("last_cache_clear_time", 0L);
        largeImageDialogCount = prefs.getInt("large_image_dialog_count", 0);
        shortTimeoutMode = prefs.getBoolean("short_timeout_mode", false);
        subscribeRequestInterval = prefs.getInt("subscribe_request_interval", 300);
        networkMode = prefs.getInt("network_mode", 0);
        domainsJson = prefs.getString("trusted_domains", null);
        writeCommentHint = prefs.getString("write_comment_hint", null);
        commentHint = prefs.getString("comment_hint", null);
        systemFont = prefs.getString("system_font", null);
        categoryStyle = prefs.getInt("category_style", 0);
        shareChannel = prefs.getBoolean("share_channel", false);
        debugHost = prefs.getString("debug_host", null);
        avatarUrl = prefs.getString("login_dialog_avatar_url", null);
        String switches = prefs.getString("feature_switches", null);
        // Switch values live in one JSON string; with no stored string, the field defaults stay.
        if (!TextUtils.isEmpty(switches)) {
            try {
                // Keys missing from the stored JSON keep their current value. Text that does not
                // parse is ignored, which leaves every switch at its default.
                applySwitches(new JSONObject(switches));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void saveSettings(SharedPreferences.Editor editor) {
        // The base class's fields go first into the same editor; nothing is committed in this
        // method.
        super.saveSettings(editor);
        editor.putInt("article_report_type", articleReportType);
        editor.putInt("essay_report_type", essayReportType);
        editor.putBoolean("back_press_refresh", backPressRefresh);
        editor.putBoolean("back_pressed_refresh_enabled", backPressedRefreshEnabled);
        editor.putBoolean("back_refresh", backRefresh);
        editor.putInt("card_mode", cardMode);
        editor.putLong("category_tip_duration", categoryTipDuration);
        editor.putInt("category_tip_interval", categoryTipInterval);
        editor.putInt("comment_max_length", commentMaxLength);
        editor.putString("comment_report_options", commentReportConfig);
        editor.putBoolean("common_params_enabled", commonParamsEnabled);
        editor.putString("common_params_hosts", commonParamsHosts);
        editor.putString("current_city", currentCity);
        editor.putString("user_city", userCity);
        editor.putInt("debug_cell_flag", debugCellFlag);
        editor.putInt("dialog_show_interval", dialogShowInterval);
        editor.putBoolean("disable_refresh_ad", disableRefreshAd);
        editor.putInt("try_show_dislike_reading_dlg_count", dislikeDialogCount);
        editor.putInt("dislike_tip_setting", dislikeTipSetting);
        editor.putBoolean("dislike_tip_shown", dislikeTipShown);
        editor.putLong("entry_group_last_refresh_time", entryGroupLastRefreshTime);
        editor.putLong("entry_group_refresh_interval", entryGroupRefreshInterval);
        editor.putBoolean("favor_first_unlogin", favorFirstUnlogin);
        editor.putString("feed_cell_config", feedCellConfig);
        editor.putInt("flow_mode", flowMode);
        // Written from fontSizePref under the key that loadSettings reads into fontSizeIndex.
        editor.putInt("font_size_index", fontSizePref);
        editor.putInt("text_size", textSize);
        editor.putInt("grid_setting", gridSetting);
        editor.putString("report_group_options", groupReportReasonsConfig);
        editor.putString("report_item_options", itemReportReasonsConfig);
        editor.putString("report_user_options", userReportReasonsConfig);
        editor.putString("report_video_options", videoReportReasonsConfig);
        editor.putBoolean("has_action_bar", hasActionBar);
        editor.putInt("home_ui_type", homeUiType);
        editor.putInt("image_load_mode", imageLoadMode);
        editor.putInt("image_policy_setting", imagePolicySetting);
        // toJson turns the id array back into the text parseIntArray reads.
        editor.putString("interceptor_ids", toJson(interceptorIds));
        editor.putBoolean("is_baidu_locale_upload", isBaiduLocaleUpload);
        editor.putBoolean("is_gaode_locale_upload", isGaodeLocaleUpload);
        editor.putBoolean("is_locale_request_gps", isLocaleRequestGps);
        editor.putBoolean("is_sys_locale_upload", isSysLocaleUpload);
        editor.putInt("locale_upload_interval", localeUploadInterval);
        editor.putString("location_config", locationConfig);
        editor.putLong("last_click_video_tab_time", lastClickVideoTabTime);
        editor.putInt("launch_count", launchCount);
        editor.putInt("like_count", likeCount);
        editor.putInt("comment_mode", listCommentMode);
        editor.putInt("list_play_flag", listPlayFlag);
        editor.putString("login_dialog_default_title", loginDialogDefaultTitle);
        editor.putString("login_dialog_extra", loginDialogExtra);
        editor.putInt("login_dialog_style", loginDialogStyle);
        editor.putInt("login_dialog_switch", loginDialogSwitch);
        editor.putString("login_dialog_title_config", loginDialogTitleConfig);
        editor.putInt("login_dialog_type", loginDialogType);
        editor.putString("login_dialog_strategy", loginStrategyConfig);
        editor.putString("nick_name", nickName);
        editor.putInt("optional_switch_mode", optionalSwitchMode);
        editor.putInt("optional_switch_value", optionalSwitchValue);
        editor.putInt("permission_dialog_interval_days", permissionDialogIntervalDays);
        editor.putLong("permission_dialog_last_show_time", permissionDialogLastShowTime);
        editor.putBoolean("personal_recommend", personalRecommend);
        editor.putInt("prefetch_batch", prefetchBatch);
        editor.putInt("prefetch_count", prefetchCount);
        editor.putInt("prefetch_distance", prefetchDistance);
        editor.putInt("push_dialog_interval_days", pushDialogIntervalDays);
        editor.putLong("push_dialog_last_show_time", pushDialogLastShowTime);
        editor.putInt("push_dialog_max_count", pushDialogMaxCount);
        editor.putInt("push_dialog_show_count", pushDialogShowCount);
        editor.putString("push_guide_text", pushGuideText);
        editor.putString("question_brow_config", questionBrowConfig);
        editor.putInt("refresh_ad_fetch_interval", refreshAdFetchInterval);
        editor.putLong("refresh_interval", refreshInterval);
        editor.putInt("refresh_mode", refreshMode);
        editor.putInt("update_detail_mode", updateDetailMode);
        editor.putInt("feed_ad_show_icons", feedAdIconFlag);
        editor.putInt("report_page_mode", reportPageMode);
        editor.putString("search_url", searchUrl);
        editor.putInt("send_browser_content", sendBrowserContent);
        editor.putBoolean("show_favor_login_banner", showFavorLoginBanner);
        editor.putInt("show_play_count_flag", showPlayCountFlag);
        editor.putInt("shown_video_red_spot_version", shownVideoRedSpotVersion);
        editor.putInt("video_red_spot_version", videoRedSpotVersion);
        editor.putBoolean("video_red_spot_clicked", videoRedSpotClicked);
        editor.putBoolean("sync_favor_to_platform", syncFavorToPlatform);
        editor.putString("topic_hint", topicHint);
        editor.putString("tracking_config", trackingConfig);
        editor.putBoolean("ttplayer_ip", ttPlayerIp);
        editor.putBoolean("use_ttengine", useTtEngine);
        editor.putBoolean("use_ttplayer", useTtPlayer);
        editor.putLong("upload_contact_version", uploadContactVersion);
        editor.putInt("video_adapter_flag", videoAdapterFlag);
        editor.putInt("video_auto_play_flag", videoAutoPlayFlag);
        editor.putInt("video_auto_play_mode", videoAutoPlayMode);
        editor.putInt("video_preload_capacity", videoPreloadCapacity);
        editor.putString("video_quality", videoQuality);
        editor.putInt("video_retry_threshold", videoRetryThreshold);
        editor.putInt("splash_ad_limit", adLimit);
        editor.putLong("app_cache_interval", appCacheInterval);
        editor.putLong("last_app_cache_time", lastAppCacheTime);
        editor.putLong("last_cache_clear_time", lastCacheClearTime);
        editor.putInt("large_image_dialog_count", largeImageDialogCount);
        editor.putBoolean("short_timeout_mode", shortTimeoutMode);
        editor.putInt("subscribe_request_interval", subscribeRequestInterval);
        editor.putInt("network_mode", networkMode);
        editor.putString("trusted_domains", domainsJson);
        editor.putString("write_comment_hint", writeCommentHint);
        editor.putString("comment_hint", commentHint);
        editor.putString("system_font", systemFont);
        editor.putInt("category_style", categoryStyle);
        editor.putBoolean("share_channel", shareChannel);
        editor.putString("login_dialog_avatar_url", avatarUrl);
        // All switches go as one JSON object built by switchesJson.
        editor.putString("feature_switches", switchesJson().toString());
    }

    /**
     * The 39 keys line up by position with switchValues and setSwitchValues. A new switch has to
     * go in at the same place in all three, or values land in the wrong fields.
     */
    private static final String[] SWITCH_KEYS = {"concern_enabled", "publisher_enabled", "favor_guide_enabled",
            "favor_login_prompt_enabled", "address_editor_enabled", "last_read_enabled", "local_cache_enabled",
            "video_play_enabled", "auto_play_enabled", "video_auto_play_enabled", "download_manager_enabled",
            "download_progress_enabled", "ad_download_enabled", "app_ad_enabled", "ad_landing_enabled",
            "alt_label_enabled", "auto_rotate_allowed", "full_screen_rotate_enabled", "extend_share_enabled",
            "new_category_style", "new_video_player", "last_video_remember", "video_proxy_enabled",
            "video_cache_enabled", "patch_play_btn_hidden", "ipv6_first", "force_system_player", "vod_sdk_enabled",
            "vod_sdk_process_enabled", "own_player_enabled", "concern_page", "concern_mode", "skip_show_log",
            "resize_webview", "video_quality_selectable", "flag_enabled", "taobao_sdk_enabled", "share_enabled",
            "category_refresh_interval"};

    private int[] switchValues() {
        // Snapshot of the current switch fields in SWITCH_KEYS order.
        return new int[]{concernEnabled, publisherEnabled, favorGuideEnabled, favorLoginPromptEnabled,
                addressEditorEnabled, lastReadEnabled, localCacheEnabled, videoPlayEnabled, autoPlayEnabled,
                videoAutoPlayEnabled, downloadManagerEnabled, downloadProgressEnabled, adDownloadEnabled, appAdEnabled,
                adLandingEnabled, altLabelEnabled, autoRotateAllowed, fullScreenRotateEnabled, extendShareEnabled,
                newCategoryStyle, newVideoPlayer, lastVideoRemember, videoProxyEnabled, videoCacheEnabled,
                patchPlayBtnHidden, ipv6First, forceSystemPlayer, vodSdkEnabled, vodSdkProcessEnabled, ownPlayerEnabled,
                concernPage, concernMode, skipShowLog, resizeWebView, videoQualitySelectable, flagEnabled,
                taobaoSdkEnabled, shareEnabled, categoryRefreshInterval};
    }

    private void setSwitchValues(int[] v) {
        // v must hold at least 39 values in SWITCH_KEYS order; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        int i = 0;
        concernEnabled = v[i++];
        publisherEnabled = v[i++];
        favorGuideEnabled = v[i++];
        favorLoginPromptEnabled = v[i++];
        addressEditorEnabled = v[i++];
        lastReadEnabled = v[i++];
        localCacheEnabled = v[i++];
        videoPlayEnabled = v[i++];
        autoPlayEnabled = v[i++];
        videoAutoPlayEnabled = v[i++];
        downloadManagerEnabled = v[i++];
        downloadProgressEnabled = v[i++];
        adDownloadEnabled = v[i++];
        appAdEnabled = v[i++];
        adLandingEnabled = v[i++];
        altLabelEnabled = v[i++];
        autoRotateAllowed = v[i++];
        fullScreenRotateEnabled = v[i++];
        extendShareEnabled = v[i++];
        newCategoryStyle = v[i++];
        newVideoPlayer = v[i++];
        lastVideoRemember = v[i++];
        videoProxyEnabled = v[i++];
        videoCacheEnabled = v[i++];
        patchPlayBtnHidden = v[i++];
        ipv6First = v[i++];
        forceSystemPlayer = v[i++];
        vodSdkEnabled = v[i++];
        vodSdkProcessEnabled = v[i++];
        ownPlayerEnabled = v[i++];
        concernPage = v[i++];
        concernMode = v[i++];
        skipShowLog = v[i++];
        resizeWebView = v[i++];
        videoQualitySelectable = v[i++];
        flagEnabled = v[i++];
        taobaoSdkEnabled = v[i++];
        shareEnabled = v[i++];
        // The last read does not advance i, which ends at 38.
        categoryRefreshInterval = v[i];
    }

    private JSONObject switchesJson() {
        JSONObject json = new JSONObject();
        int[] values = switchValues();
        // An exception from put stops the loop, and the keys written so far are returned.
        try {
            for (int i = 0; i < SWITCH_KEYS.length; i++) {
                // Every switch is written, including those still at their default.
                json.put(SWITCH_KEYS[i], values[i]);
            }
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Takes the switches the json names; returns true when one changed.
     */
    private boolean applySwitches(JSONObject json) {
        int[] values = switchValues();
        boolean changed = false;
        for (int i = 0; i < SWITCH_KEYS.length; i++) {
            // Only keys present in the JSON are considered, so a partial object changes only its
            // own switches.
            if (json.has(SWITCH_KEYS[i])) {
                // A non-numeric value falls back to the current one and counts as no change.
                // {"concern_enabled":1} with concernEnabled at 0 sets it to 1 and reports a
                // change.
                int value = json.optInt(SWITCH_KEYS[i], values[i]);
                if (value != values[i]) {
                    values[i] = value;
                    changed = true;
                }
            }
        }
        // All fields are written back, changed or not.
        setSwitchValues(values);
        return changed;
    }

    @Override
    public boolean applySettings(JSONObject json) {
        // The base class merges its own settings first. Each later step ORs into changed, so one
        // changed value anywhere makes the result true.
        boolean changed = super.applySettings(json);
        changed |= applySwitches(json);
        if (json.has("update_detail_mode")) {
            // Same rule as the switches: only a present key with a different number counts as a
            // change.
            int value = json.optInt("update_detail_mode", updateDetailMode);
            if (value != updateDetailMode) {
                updateDetailMode = value;
                changed = true;
            }
        }
        if (json.has("feed_ad_show_icons")) {
            int value = json.optInt("feed_ad_show_icons", feedAdIconFlag);
            if (value != feedAdIconFlag) {
                feedAdIconFlag = value;
                changed = true;
            }
        }
        // stringKeys and strings are parallel, 20 entries each, and the assignments below read
        // them back in the same order.
        String[] stringKeys = {"search_url", "write_comment_hint", "comment_hint", "push_guide_text", "topic_hint",
                "feed_cell_config", "question_brow_config", "tracking_config", "login_dialog_default_title",
                "login_dialog_extra", "login_dialog_title_config", "login_dialog_strategy", "video_quality",
                "common_params_hosts", "comment_report_options", "report_group_options", "report_item_options",
                "report_user_options", "report_video_options", "login_dialog_avatar_url"};
        String[] strings = {searchUrl, writeCommentHint, commentHint, pushGuideText, topicHint, feedCellConfig,
                questionBrowConfig, trackingConfig, loginDialogDefaultTitle, loginDialogExtra, loginDialogTitleConfig,
                loginStrategyConfig, videoQuality, commonParamsHosts, commentReportConfig, groupReportReasonsConfig,
                itemReportReasonsConfig, userReportReasonsConfig, videoReportReasonsConfig, avatarUrl};
        for (int i = 0; i < stringKeys.length; i++) {
            Object value = json.opt(stringKeys[i]);
            // opt returns any JSON type, compared as text: a number 5 becomes "5" and an explicit
            // JSON null becomes "null". An absent key leaves the value as it was.
            if (value != null && !value.toString().equals(strings[i])) {
                strings[i] = value.toString();
                changed = true;
            }
        }
        int s = 0;
        // Written back in stringKeys order.
        searchUrl = strings[s++];
        writeCommentHint = strings[s++];
        commentHint = strings[s++];
        pushGuideText = strings[s++];
        topicHint = strings[s++];
        feedCellConfig = strings[s++];
        questionBrowConfig = strings[s++];
        trackingConfig = strings[s++];
        loginDialogDefaultTitle = strings[s++];
        loginDialogExtra = strings[s++];
        loginDialogTitleConfig = strings[s++];
        loginStrategyConfig = strings[s++];
        videoQuality = strings[s++];
        commonParamsHosts = strings[s++];
        commentReportConfig = strings[s++];
        groupReportReasonsConfig = strings[s++];
        itemReportReasonsConfig = strings[s++];
        userReportReasonsConfig = strings[s++];
        videoReportReasonsConfig = strings[s++];
        avatarUrl = strings[s];
        // intKeys and ints are parallel, 36 entries each; splash_ad_limit feeds adLimit.
        String[] intKeys = {"article_report_type", "essay_report_type", "card_mode", "category_tip_interval",
                "comment_max_length", "dialog_show_interval", "dislike_tip_setting", "grid_setting", "home_ui_type",
                "image_policy_setting", "locale_upload_interval", "list_play_flag", "login_dialog_style",
                "login_dialog_switch", "login_dialog_type", "optional_switch_mode", "optional_switch_value",
                "permission_dialog_interval_days", "prefetch_batch", "prefetch_count", "prefetch_distance",
                "push_dialog_interval_days", "push_dialog_max_count", "refresh_ad_fetch_interval", "report_page_mode",
                "show_play_count_flag", "video_red_spot_version", "video_adapter_flag", "video_auto_play_flag",
                "video_auto_play_mode", "video_preload_capacity", "video_retry_threshold", "splash_ad_limit",
                "subscribe_request_interval", "network_mode", "category_style"};
        int[] ints = {articleReportType, essayReportType, cardMode, categoryTipInterval, commentMaxLength,
                dialogShowInterval, dislikeTipSetting, gridSetting, homeUiType, imagePolicySetting,
                localeUploadInterval, listPlayFlag, loginDialogStyle, loginDialogSwitch, loginDialogType,
                optionalSwitchMode, optionalSwitchValue, permissionDialogIntervalDays, prefetchBatch, prefetchCount,
                prefetchDistance, pushDialogIntervalDays, pushDialogMaxCount, refreshAdFetchInterval, reportPageMode,
                showPlayCountFlag, videoRedSpotVersion, videoAdapterFlag, videoAutoPlayFlag, videoAutoPlayMode,
                videoPreloadCapacity, videoRetryThreshold, adLimit, subscribeRequestInterval, networkMode,
                categoryStyle};
        for (int i = 0; i < intKeys.length; i++) {
            if (json.has(intKeys[i])) {
                // A non-numeric value falls back to the current one and so counts as unchanged.
                int value = json.optInt(intKeys[i], ints[i]);
                if (value != ints[i]) {
                    ints[i] = value;
                    changed = true;
                }
            }
        }
        int n = 0;
        // Written back in intKeys order. A new key needs its field at the same position in ints
        // and here.
        articleReportType = ints[n++];
        essayReportType = ints[n++];
        cardMode = ints[n++];
        categoryTipInterval = ints[n++];
        commentMaxLength = ints[n++];
        dialogShowInterval = ints[n++];
        dislikeTipSetting = ints[n++];
        gridSetting = ints[n++];
        homeUiType = ints[n++];
        imagePolicySetting = ints[n++];
        localeUploadInterval = ints[n++];
        listPlayFlag = ints[n++];
        loginDialogStyle = ints[n++];
        loginDialogSwitch = ints[n++];
        loginDialogType = ints[n++];
        optionalSwitchMode = ints[n++];
        optionalSwitchValue = ints[n++];
        permissionDialogIntervalDays = ints[n++];
        prefetchBatch = ints[n++];
        prefetchCount = ints[n++];
        prefetchDistance = ints[n++];
        pushDialogIntervalDays = ints[n++];
        pushDialogMaxCount = ints[n++];
        refreshAdFetchInterval = ints[n++];
        reportPageMode = ints[n++];
        showPlayCountFlag = ints[n++];
        videoRedSpotVersion = ints[n++];
        videoAdapterFlag = ints[n++];
        videoAutoPlayFlag = ints[n++];
        videoAutoPlayMode = ints[n++];
        videoPreloadCapacity = ints[n++];
        videoRetryThreshold = ints[n++];
        adLimit = ints[n++];
        subscribeRequestInterval = ints[n++];
        networkMode = ints[n++];
        categoryStyle = ints[n];
        // The long settings follow the same present-key rule, one by one.
        if (json.has("refresh_interval")) {
            long value = json.optLong("refresh_interval", refreshInterval);
            // The field is assigned even when equal; changed only turns true on a different value.
            changed |= value != refreshInterval;
            refreshInterval = value;
        }
        if (json.has("category_tip_duration")) {
            long value = json.optLong("category_tip_duration", categoryTipDuration);
            changed |= value != categoryTipDuration;
            categoryTipDuration = value;
        }
        if (json.has("app_cache_interval")) {
            long value = json.optLong("app_cache_interval", appCacheInterval);
            changed |= value != appCacheInterval;
            appCacheInterval = value;
        }
        if (json.has("entry_group_refresh_interval")) {
            long value = json.optLong("entry_group_refresh_interval", entryGroupRefreshInterval);
            changed |= value != entryGroupRefreshInterval;
            entryGroupRefreshInterval = value;
        }
        JSONArray array;
        // Compared by the array's serialized text, so an array that serializes the same counts as
        // unchanged.
        if ((array = json.optJSONArray("trusted_domains")) != null && !array.toString().equals(domainsJson)) {
            domainsJson = array.toString();
            changed = true;
        }
        // Counts as a change whenever the array is present, even with the same ids.
        if ((array = json.optJSONArray("interceptor_ids")) != null) {
            interceptorIds = parseIntArray(array.toString());
            changed = true;
        }
        JSONObject versions = json.optJSONObject("category_versions");
        // Merged: categories in the object are set and others keep their version. These updates do
        // not affect changed.
        if (versions != null) {
            java.util.Iterator<String> keys = versions.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                categoryVersions.put(key, versions.optString(key));
            }
        }
        JSONObject tips = json.optJSONObject("category_tips");
        if (tips != null) {
            // Cleared first, so a category missing from the new object loses its tip. When
            // "category_tips" is absent, the old tips stay.
            categoryTips.clear();
            java.util.Iterator<String> keys = tips.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                categoryTips.put(key, tips.optString(key));
            }
        }
        if (json.has("disable_refresh_ad")) {
            // The value is read as a number: 1 or more gives true, and 0 gives false.
            boolean value = json.optInt("disable_refresh_ad", 0) > 0;
            changed |= value != disableRefreshAd;
            disableRefreshAd = value;
        }
        if (json.has("common_params_enabled")) {
            boolean value = json.optInt("common_params_enabled", 0) > 0;
            changed |= value != commonParamsEnabled;
            commonParamsEnabled = value;
        }
        if (json.has("short_timeout_mode")) {
            boolean value = json.optInt("short_timeout_mode", 0) > 0;
            changed |= value != shortTimeoutMode;
            shortTimeoutMode = value;
        }
        return changed;
    }
}
