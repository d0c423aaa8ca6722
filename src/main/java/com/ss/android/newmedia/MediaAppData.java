/*
 * Keeps the app's process-wide settings state: server-driven switches and lists that are loaded
 * from and saved to the "app_setting" preferences, plus bookkeeping of which activity is in front
 * and for how long. loadPrefs reads the stored values through loadSettings. A SettingsFetchThread
 * result comes back on mainHandler, where handleMsg runs applyFavorSettings and applySettings and
 * writes everything back through saveAllSettings when anything changed. saveSettings and
 * loadSettings must use matching keys, and each also hands its editor or prefs to a registered
 * SettingsCallback observer. Settings changed on the device are collected as pendingSettingKeys
 * and sent by sendPendingSettings on a SendUserSettingsThread; isSendingSettings blocks a second
 * send until handleMsg receives that thread's result. getInstance resolves the concrete subclass
 * once, from a MediaAppDataProvider service.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.a.a.AppHelpers;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.article.common.url.UrlFilter;
import com.bytedance.article.common.version.VersionUpgradeHelper;
import com.bytedance.common.plugin.interfaces.pushmanager.PushSettingManager;
import com.bytedance.common.plugin.interfaces.pushmanager.client.SsRedbadgeManager;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.collection.ListenerCollection;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.concurrent.TaskExecutor;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.bytedance.frameworks.base.service.ObserverManager;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.AppHost;
import com.ss.android.SettingsCallback;
import com.ss.android.common.AppInfo;
import com.ss.android.common.app.AppCallbackRegistry;
import com.bytedance.article.base.ui.BaseActivity;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.WebViewTweaks;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogConfig;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.IdCache;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.database.DBHelper;
import com.ss.android.messagebus.EventBus;
import com.ss.android.model.Article;
import com.ss.android.model.NetworkTask;
import com.ss.android.newmedia.compat.ImmMemoryLeakFixer;
import com.ss.android.newmedia.task.SendUserSettingsThread;
import com.ss.android.newmedia.task.SettingsFetchThread;
import com.ss.android.newmedia.task.WhiteListDownloadThread;
import com.ss.android.theme.NightModeHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract base for the app's settings holder: subclasses must supply isActivityBlocked and may
 * override the hooks that return null, false or an empty string here. It is its own handler
 * callback, so results posted to mainHandler arrive in handleMsg.
 */
public abstract class MediaAppData implements MessageHandler.HandlerCallback, AppHost,
        AppCallbackRegistry.LifecycleCallback,
        AppCallbackRegistry.ActivityResultCallback,
        AppCallbackRegistry.ExitCallback,
        AppLog.ConfigUpdateListener {
    /**
     * Filled by the first getInstance call from the provider service; later calls return this same
     * object.
     */
    public static  MediaAppData sInstance;

    /**
     * Weak, so a stopped activity can still be collected; onActivityStarted replaces it and
     * onActivityStopped clears it.
     */
    public WeakReference<Activity> currentActivity;
    public final Context context;
    /**
     * Falls back to 1 when no app info was given.
     */
    public final int versionCode;
    public final AppInfo appContext;
    /** The same app info as appContext, under the name the main screens read. */
    public final AppInfo appInfo;
    /**
     * Both counters grow in onActivityStopped by the measured seconds; foregroundSeconds is
     * public, so other code can reset it while totalForegroundSeconds keeps the sum.
     */
    public long foregroundSeconds = 0;
    public long totalForegroundSeconds = 0;
    /**
     * Set when an activity starts and read when it stops to measure how long it was visible.
     */
    public volatile long resumeTime = 0;
    public volatile long pauseTime = 0;
    private SharedPreferences settingsPrefs;
    /**
     * Held by isInsideDownloadManager while it reads allowInsideDownloadManager.
     */
    private Object settingsLock = new Object();
    public boolean appInitialized = false;
    /**
     * Set by loadSettings when the stored first-activate time is missing or in the future; the
     * next onActivityStopped then saves all settings once and clears it.
     */
    public boolean firstActivateTimeInvalid = false;
    /**
     * Makes the app-track read in onConfigUpdate run at most once per process.
     */
    private boolean configUpdated = false;
    /**
     * Names of user settings changed on this device; saveFavorSettings looks for "night_mode" and
     * "repost_favor", and sendPendingSettings clears the set after collecting them.
     */
    public final Set<String> pendingSettingKeys = new HashSet<String>();
    /**
     * Request body of the next user-settings send; sendPendingSettings replaces it with a new
     * object before addSettingItem fills it.
     */
    private JSONObject pendingSettings = new JSONObject();
    /**
     * True while a SendUserSettingsThread is running; handleMsg resets it on both the success and
     * the failure result.
     */
    private boolean isSendingSettings = false;
    /**
     * Ids of handled notify messages, saved under "notify_message_ids" as the string from
     * toIdString and reloaded with loadIds.
     */
    public IdCache notifyMessageIds = new IdCache(10);

    /**
     * Notified by refresh; entries may be null, and refresh skips those.
     */
    public ListenerCollection<UpdateListener> updateListeners = new ListenerCollection<UpdateListener>();
    /**
     * Time of the last fetch result handled in handleMsg; sendAppLogIfNeeded waits an hour after
     * it before fetching again.
     */
    private long lastSettingsTime = 0;
    /**
     * Time of the last fetch attempt; it keeps attempts two minutes apart even when results never
     * arrive.
     */
    private long lastCheckTime = 0;
    /**
     * URL prefixes used by isInterceptUrl; interceptUrlsJson below holds the JSON text they were
     * parsed from, used both to detect a change and to persist them.
     */
    private List<String> interceptUrls = new ArrayList<String>();
    /**
     * Host names used by isInDownloadWhiteList, parsed from downloadWhiteListJson.
     */
    public List<String> downloadWhiteList = new ArrayList<String>();
    /**
     * True while a WhiteListDownloadThread started by applySettings has not yet reported back to
     * handleMsg.
     */
    private boolean whiteListDownloading = false;
    /**
     * Substrings used by isWhiteListUrl, parsed from the downloaded white list file text in
     * downloadWhiteListFileStr.
     */
    private List<String> whiteListKeywords = new ArrayList<String>();
    /**
     * Becomes true the first time a fetch result marked isDefault is handled; sendAppLogIfNeeded
     * passes its negation to SettingsFetchThread.
     */
    private boolean defaultSettingLoaded = false;
    public int keepNotifyCount = 0;
    public int maxNotifyCount = 0;
    public int notifyFreshPeriod = 0;
    private String interceptUrlsJson = "";
    private String downloadWhiteListJson = "";
    /**
     * -1 is the default here and in loadSettings, and applySettings also stores -1 when the server
     * omits the key.
     */
    public int forceJsPermission = -1;
    public boolean allowHtmlVideo = true;
    private int forceNoHwAcceleration = 0;
    private int tweakWebviewBug = -1;
    private int tweakWebviewDeviceMotion = -1;
    private int tweakWebviewDrawingCache = -1;
    protected int unifyApiUserAgent = -1;
    public long clearCacheTime = 0;
    private String recommend = "";
    public int lastVersionCode = 0;
    public boolean shareWhenFavor = false;
    public boolean shareWhenFavorShowed = false;
    private boolean appShortcutShowed = false;
    private String shareTemplates = "";
    private boolean reportSendHtml = true;
    private int allowBrowserInfo = 0;
    private boolean hasAgreeProtocol = false;
    private int allowUmsocial = 1;
    private int allowInsideDownloadManager = 1;
    private int allowLauncherAds = 1;
    private int fixImmMemoryLeak = -1;
    /**
     * Most recent fetch result handled in handleMsg; getExtraJson returns its appSettings part.
     */
    private SettingsFetchThread.SettingsResult settingMessage;

    private int taobaoSdkDisable = 1;
    private String taobaoSdkTags = "";
    private long taobaoSdkRefreshInterval = 21600L;

    /**
     * -1 when unset; applySettings reads these through getJsonLong, so a missing key also gives
     * -1.
     */
    public long wapLoadTimeLimitWifi = -1;
    public long wapLoadTimeLimitMobile = -1;

    private int useWeiboSdk = 1;
    private boolean hasSetGetuiAlias = false;

    public int videoStatisticsFlag = 0;
    /**
     * These defaults match the ones loadSettings uses, but applySettings stores -1 for either when
     * the server omits the key.
     */
    public int videoPlayRetryInterval = 15;
    public int videoPlayRetryPolicy = 1;

    private int showVideoSeekbar = 1;
    private int videoDiagnosisFlag = 1;
    private boolean pluginAvailableFlag = true;

    public int frescoMonitorSwitch = 1;
    private int locationGaodeAsynchronousSwitch = 1;

    public String lastLoginMobile = "";
    /**
     * JSON array of [pattern, replacement] pairs in the form parseRegexPairs reads. With this
     * default, the pattern is an optional "+86" followed by eleven digits starting with 1, and
     * "$2" keeps only those eleven digits.
     */
    public String mobileRegexAndroid = "[['^(\\\\+86)?(1\\\\d{10})$', '$2']]";
    public int accessedContactConfirmed = 1;

    private int notifyPlatformExpiredPeriod = 5;

    private int hijackInterceptEnable = 1;
    private long hijackInterceptRefreshInterval = 43200;

    private String litePluginCheckUrl = "";

    /**
     * Chosen by setFromOldSettings; when true, isAllowNetwork trusts the stored "allow_network"
     * value instead of allowing the network outright.
     */
    private static boolean sFromOldSettings = false;
    /**
     * -1 means not yet resolved; isAllowNetwork and saveAllowNetwork then keep it at 0 or 1.
     */
    private static int sAllowNetwork = -1;

    private boolean closeActivePushAlert;
    private long sendBrowserInfoInterval;
    private long lastSendBrowserInfoTime;
    private boolean lastSendBrowserInfoSuccess;
    private String lastSendBrowserInfoMd5;
    private long firstLocalActivateTime;
    private String downloadWhiteListFileUrl;
    private String downloadWhiteListFileMd5;
    private String downloadWhiteListFileStr;
    private long downloadWhiteListFileTime;
    private long socialAddFriendTime;

    protected int lastHintVersion;
    /**
     * Read from prefs and clamped by loadSettings to the range 1 to 16.
     */
    protected int hintVersionDelayDays;
    protected long lastHintTime;
    /**
     * Set once loadSettings has filled lastVersionCode, so onVersionChanged can use the field
     * instead of reading prefs.
     */
    public boolean versionCodeLoaded;

    protected int preDownloadVersion;
    protected long preDownloadStartTime;
    protected int preDownloadDelayDays;
    protected long preDownloadDelaySecond;
    public long sendInstallAppsInterval;
    public long sendRecentAppsInterval;
    /**
     * JSON array text handed out once by getAdTrackUrls, which nulls it afterwards.
     */
    String adTrackUrlList;

    /**
     * Overwritten by every applySettings call (default 1 there); it does not count as a change and
     * is not saved.
     */
    public volatile int retryHtmlLoadSwitch = 0;

    /**
     * isAppSettingReady reports true only while this is 0.
     */
    private volatile int applogRecoverySwitch = 0;

    private volatile int androidHotfixSwitch = 0;

    /**
     * Bound to the main looper, so handleMsg runs on the main thread; the fetch, send and white
     * list download threads are all given this handler.
     */
    public MessageHandler mainHandler = new MessageHandler(Looper.getMainLooper(), this);

    /**
     * A null app info leaves context null and versionCode at 1, and getAppContext will then throw.
     * The object registers itself as the AppHost service before any subclass constructor body
     * runs.
     */
    public MediaAppData(AppInfo appContext) {
        this.appContext = appContext;
        this.appInfo = appContext;
        this.versionCode = this.appContext != null ? this.appContext.getVersionCode() : 1;
        this.context = this.appContext != null ? this.appContext.getContext() : null;
        ServiceManager.registerService(AppHost.class, this);
    }

    /**
     * optLong returns -1 when the key is missing or not numeric, and several applySettings checks
     * treat -1 as "not sent".
     */
    public static long getJsonLong(JSONObject json, String key) {
        return json.optLong(key, -1L);
    }

    /**
     * Packs an id and a timestamp into an IdCache entry, the object type handleMsg accepts in a
     * message's obj for the id-saving case.
     */
    public static IdCache.IdEntry newPair(long id, long timestamp) {
        IdCache.IdEntry pair = new IdCache.IdEntry();
        pair.id = id;
        pair.timestamp = timestamp;
        return pair;
    }

    /**
     * Appends to list without clearing it, and a null array adds nothing. optString turns
     * non-string items into text and gives "" for null ones, so ["a", "", 3] adds "a" and "3".
     */
    private static void addNonEmptyStrings(JSONArray array, List<String> list) {
        if (array != null) {
            int length = array.length();

            for(int i = 0; i < length; ++i) {
                String item;
                if ((item = array.optString(i)) != null && item.length() > 0) {
                    list.add(item);
                }
            }
        }

    }

    /**
     * Throws IllegalStateException when no MediaAppDataProvider service is registered yet.
     */
    public static MediaAppData getInstance() {
        if (sInstance == null) {
            MediaAppDataProvider provider = ServiceManager.getService(MediaAppDataProvider.class);
            if (provider == null) {
                throw new IllegalStateException("MediaAppData not init");
            }

            sInstance = provider.getMediaAppData();
        }

        return sInstance;
    }


    /**
     * Writes the pref and notifies the push settings only when the value differs from the cached
     * one, so repeated calls with the same choice do nothing. Exceptions are swallowed. It is
     * synchronized on the class together with isAllowNetwork.
     */
    public static synchronized void saveAllowNetwork(Context context, boolean allow) {
        try {
            int value = allow ? 1 : 0;
            if (sAllowNetwork != value) {
                sAllowNetwork = value;
                Editor editor = context.getSharedPreferences("app_setting", 0).edit();
                editor.putInt("allow_network", sAllowNetwork);
                PrefsEditorHelper.apply(editor);
                PushSettingManager.getInstance().notifyAllowNetwork(context, sAllowNetwork > 0);
            }
        } catch (Exception e) {
            ;
        }

    }

    public static void setFromOldSettings(boolean fromOldSettings) {
        sFromOldSettings = fromOldSettings;
    }

    /**
     * An empty array or text that does not parse leaves the previous keywords in place; only a
     * non-empty array replaces them.
     */
    private void loadWhiteListFromJson() {
        if (!AppHelpers.isEmpty(this.downloadWhiteListFileStr)) {
            try {
                JSONArray array = new JSONArray(this.downloadWhiteListFileStr);
                if (array.length() > 0) {
                    this.whiteListKeywords.clear();
                    addNonEmptyStrings(array, this.whiteListKeywords);
                }
            } catch (Exception e) {
                ;
            }
        }
    }

    public static SharedPreferences getSettingsPrefs(Context context) {
        return context.getSharedPreferences("app_setting", 0);
    }

    /**
     * Entries that are not two-item arrays are skipped, and any parse error stops the loop and
     * returns the pairs gathered so far. The default mobileRegexAndroid therefore yields one pair.
     */
    public static List<Pair<Pattern, String>> parseRegexPairs(String json) {
        List<Pair<Pattern, String>> pairs = new ArrayList<Pair<Pattern, String>>();

        try {
            JSONArray array = new JSONArray(json);

            for(int i = 0; i < array.length(); ++i) {
                JSONArray entry;
                if ((entry = array.getJSONArray(i)).length() == 2) {
                    pairs.add(Pair.create(Pattern.compile(entry.getString(0)), entry.getString(1)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pairs;
    }

    /** Whether a page of this url may start downloads: its host is, or ends in, a white list entry. */
    public final boolean isInDownloadWhiteList(String url) {
        if (AppHelpers.isEmpty(url) || this.downloadWhiteList == null) {
            return false;
        }
        String host;
        try {
            host = android.net.Uri.parse(url).getHost();
        } catch (Exception e) {
            return false;
        }
        if (AppHelpers.isEmpty(host)) {
            return false;
        }
        for (String entry : this.downloadWhiteList) {
            // The leading dot makes the match follow label boundaries: entry "b.com" matches the
            // hosts "b.com" and "a.b.com" but not "ab.com".
            if (!AppHelpers.isEmpty(entry) && (host.equals(entry) || host.endsWith("." + entry))) {
                return true;
            }
        }
        return false;
    }

    public static SharedPreferences getAppPreferences(Context context) {
        return getAppSettingPrefs(context);
    }

    public static SharedPreferences getAppSettingPrefs(Context context) {
        return context.getSharedPreferences("app_setting", 0);
    }

    /**
     * The first call fixes sAllowNetwork for the process. With old settings it uses the stored
     * "allow_network" value (0 when absent); otherwise the network is allowed. Any exception makes
     * the method report true.
     */
    public static synchronized boolean isAllowNetwork(Context context) {
        boolean allowed;
        try {
            if (sAllowNetwork == -1) {
                if (sFromOldSettings) {
                    sAllowNetwork = context.getSharedPreferences("app_setting", 0)
                            .getInt("allow_network", 0);
                    PushSettingManager.getInstance().notifyAllowNetwork(context, sAllowNetwork > 0);
                } else {
                    sAllowNetwork = 1;
                    PushSettingManager.getInstance().notifyAllowNetwork(context, sAllowNetwork > 0);
                }

                // Fill in the app log user agent once if it has not been set yet.
                if (AppHelpers.isEmpty(AppLogConfig.getInstance(context).userAgent)) {
                    AppLogConfig.getInstance(context).load();
                    AppLogConfig config = AppLogConfig.getInstance(context);
                    AppInfo info = getInstance().getAppContext();
                    if (info != null) {
                        config.userAgent = info.getUserAgent();
                        config.save();
                    }
                }
            }

            allowed = Boolean.valueOf(sAllowNetwork > 0);
        } catch (Exception e) {
            allowed = Boolean.TRUE;
        }

        return allowed;
    }

    /**
     * Ready means the recovery switch from the server or the prefs is 0, its default.
     */
    public boolean isAppSettingReady() {
        return this.applogRecoverySwitch == 0;
    }

    @Override
    public final JSONObject getExtraJson() {
        return this.settingMessage != null ? this.settingMessage.appSettings : null;
    }

    /**
     * The config listener is registered before AppLog.init, so onConfigUpdate is in place by the
     * time the app log starts.
     */
    public void initAppLog(Context context) {
        this.getAppContext().getAppName();
        EventLogger.init(context);
        AppLog.addConfigUpdateListener(this);
        AppLog.init(context);
    }

    /**
     * Each key here must match the one read in loadSettings. "last_version_code" is written as the
     * current version, so the next load sees this version as the last one.
     */
    public void saveSettings(Editor editor) {
        editor.putBoolean("default_setting_loaded", this.defaultSettingLoaded);
        editor.putInt("keep_notify_count", this.keepNotifyCount);
        editor.putInt("max_notify_count", this.maxNotifyCount);
        editor.putInt("notify_fresh_period", this.notifyFreshPeriod);
        editor.putString("intercept_urls", this.interceptUrlsJson);
        editor.putInt("force_js_permission", this.forceJsPermission);
        editor.putBoolean("allow_html_video", this.allowHtmlVideo);
        editor.putInt("force_no_hw_acceleration", this.forceNoHwAcceleration);
        editor.putInt("tweak_webview_bug", this.tweakWebviewBug);
        editor.putInt("tweak_webview_devicemotion", this.tweakWebviewDeviceMotion);
        editor.putInt("tweak_webview_drawing_cache", this.tweakWebviewDrawingCache);
        editor.putInt("unify_api_useragent", this.unifyApiUserAgent);
        editor.putLong("clear_cache_time", this.clearCacheTime);
        editor.putString("recommend", this.recommend);
        editor.putInt("last_version_code", this.appContext.getVersionCode());
        editor.putBoolean("share_when_favor", this.shareWhenFavor);
        editor.putBoolean("share_when_favor_showed", this.shareWhenFavorShowed);
        editor.putLong("social_add_friend_time", this.socialAddFriendTime);
        boolean nightMode = NightModeHelper.isNightMode();
        editor.putBoolean("night_mode_toggled", nightMode);
        editor.putBoolean("app_shortcut_showed", this.appShortcutShowed);
        editor.putBoolean(" report_send_html", this.reportSendHtml);
        editor.putString("share_templates", this.shareTemplates);
        editor.putBoolean("close_active_push_alert", this.closeActivePushAlert);
        editor.putLong("send_install_apps_interval", this.sendInstallAppsInterval);
        editor.putLong("send_recent_apps_interval", this.sendRecentAppsInterval);
        editor.putLong("send_browser_info_interval", this.sendBrowserInfoInterval);
        editor.putLong("last_send_browser_info_Time", this.lastSendBrowserInfoTime);
        editor.putBoolean("last_send_browser_info_success", this.lastSendBrowserInfoSuccess);
        editor.putString("last_send_browser_info_md5", this.lastSendBrowserInfoMd5);
        editor.putInt("allow_browser_info", this.allowBrowserInfo);
        editor.putInt("allow_inside_download_manager", this.allowInsideDownloadManager);
        editor.putInt("allow_launcher_ads", this.allowLauncherAds);
        editor.putInt("fix_imm_memory_leak", this.fixImmMemoryLeak);
        editor.putBoolean("has_agree_protocol", this.hasAgreeProtocol);
        editor.putInt("allow_umsocial", this.allowUmsocial);
        editor.putString("notify_message_ids", this.notifyMessageIds.toIdString());
        editor.putString("taobao_sdk_tags", this.taobaoSdkTags);
        editor.putLong("taobao_sdk_refresh_interval", this.taobaoSdkRefreshInterval);
        editor.putInt("hijack_intercept_enable", this.hijackInterceptEnable);
        editor.putLong("hijack_intercept_refresh_interval", this.hijackInterceptRefreshInterval);
        editor.putLong("wap_load_time_limit_wifi", this.wapLoadTimeLimitWifi);
        editor.putLong("wap_load_time_limit_mobile", this.wapLoadTimeLimitMobile);
        editor.putLong("first_local_activate_time", this.firstLocalActivateTime);
        editor.putInt("use_weibo_sdk", this.useWeiboSdk);
        editor.putBoolean("has_set_getui_alias", this.hasSetGetuiAlias);
        editor.putInt("video_statistics_flag", this.videoStatisticsFlag);
        editor.putInt("video_diagnosis_flag", this.videoDiagnosisFlag);
        editor.putBoolean("plugin_available_flag", this.pluginAvailableFlag);
        editor.putInt("video_play_retry_interval", this.videoPlayRetryInterval);
        editor.putInt("video_play_retry_policy", this.videoPlayRetryPolicy);
        editor.putInt("show_video_seekbar", this.showVideoSeekbar);
        editor.putString("download_white_list", this.downloadWhiteListJson);
        editor.putString("download_white_list_file_url", this.downloadWhiteListFileUrl);
        // The md5 is stored only once a downloaded file text exists. Until then, the md5 loaded at
        // the next start stays empty, and a server md5 still counts as new.
        if (!AppHelpers.isEmpty(this.downloadWhiteListFileStr)) {
            editor.putString("download_white_list_file_md5", this.downloadWhiteListFileMd5);
        }

        editor.putString("download_white_list_file_str", this.downloadWhiteListFileStr);
        editor.putLong("download_white_list_file_time", this.downloadWhiteListFileTime);
        editor.putString("last_login_mobile", this.lastLoginMobile);
        editor.putString("mobile_regex_android", this.mobileRegexAndroid);
        editor.putInt("accessed_contact_confirmed", this.accessedContactConfirmed);
        editor.putInt("notify_platform_expired_period", this.notifyPlatformExpiredPeriod);
        // The Android editor removes a key whose string value is null, so once getAdTrackUrls has
        // consumed the list, the next save drops it from prefs.
        editor.putString("ad_track_url_list", this.adTrackUrlList);
        editor.putInt("monitor_image_fresco_SWITCH", this.frescoMonitorSwitch);
        editor.putInt("location_gaode_asynchronous_switch", this.locationGaodeAsynchronousSwitch);
        editor.putString("lite_plugin_check_url", this.litePluginCheckUrl);
        editor.putInt("applog_recovery_switch", this.applogRecoverySwitch);
        // Only the single observer returned by getObserver saves its part here, while
        // applySettings consults every registered observer.
        SettingsCallback callback = ObserverManager.getObserver(SettingsCallback.class);
        if (callback != null) {
            callback.saveSettings(editor);
        }

    }

    /**
     * Fallbacks mirror the field initializers. Fields that are derived from a stored string (the
     * URL lists and the white list keywords) are rebuilt here rather than saved separately.
     */
    public void loadSettings(SharedPreferences prefs) {
        this.defaultSettingLoaded = prefs.getBoolean("default_setting_loaded", false);
        this.keepNotifyCount = prefs.getInt("keep_notify_count", 0);
        this.maxNotifyCount = prefs.getInt("max_notify_count", 0);
        this.notifyFreshPeriod = prefs.getInt("notify_fresh_period", 0);
        this.interceptUrlsJson = prefs.getString("intercept_urls", "");
        if (this.interceptUrlsJson == null) {
            this.interceptUrlsJson = "";
        }

        try {
            // The list is cleared before parsing, so stored text that fails to parse leaves it
            // empty rather than stale.
            this.interceptUrls.clear();
            if (this.interceptUrlsJson.length() > 0) {
                addNonEmptyStrings(new JSONArray(this.interceptUrlsJson), this.interceptUrls);
            }
        } catch (Exception e) {
            ;
        }

        this.downloadWhiteListJson = prefs.getString("download_white_list", "");
        if (this.downloadWhiteListJson == null) {
            this.downloadWhiteListJson = "";
        }

        try {
            this.downloadWhiteList.clear();
            if (this.downloadWhiteListJson.length() > 0) {
                addNonEmptyStrings(new JSONArray(this.downloadWhiteListJson), this.downloadWhiteList);
            }
        } catch (Exception e) {
            ;
        }

        this.forceJsPermission = prefs.getInt("force_js_permission", -1);
        this.allowHtmlVideo = prefs.getBoolean("allow_html_video", true);
        this.forceNoHwAcceleration = prefs.getInt("force_no_hw_acceleration", 0);
        this.tweakWebviewBug = prefs.getInt("tweak_webview_bug", -1);
        // Each WebView tweak is pushed right after its field is loaded; the bug tweak takes no
        // argument, so its call has to stay after the assignment.
        WebViewTweaks.refreshBugTweak();
        this.tweakWebviewDeviceMotion = prefs.getInt("tweak_webview_devicemotion", -1);
        WebViewTweaks.setDeviceMotionTweak(this.tweakWebviewDeviceMotion);
        this.tweakWebviewDrawingCache = prefs.getInt("tweak_webview_drawing_cache", -1);
        WebViewTweaks.setDrawingCacheTweak(this.tweakWebviewDrawingCache);
        this.unifyApiUserAgent = prefs.getInt("unify_api_useragent", -1);
        this.clearCacheTime = prefs.getLong("clear_cache_time", this.clearCacheTime);
        this.recommend = prefs.getString("recommend", "");
        prefs.getBoolean("slide_hint_showed", false);
        this.socialAddFriendTime = prefs.getLong("social_add_friend_time", 0L);
        this.lastHintVersion = prefs.getInt("last_hint_version", 0);
        this.hintVersionDelayDays = prefs.getInt("hint_version_delay_days", 1);
        // A stored 0 becomes 1 and a stored 30 becomes 16.
        if (this.hintVersionDelayDays <= 0) {
            this.hintVersionDelayDays = 1;
        } else if (this.hintVersionDelayDays > 16) {
            this.hintVersionDelayDays = 16;
        }

        this.lastHintTime = prefs.getLong("last_hint_time", 0L);
        this.lastVersionCode = prefs.getInt("last_version_code", 0);
        this.versionCodeLoaded = true;
        this.preDownloadVersion = prefs.getInt("pre_download_version", 0);
        this.preDownloadStartTime = prefs.getLong("pre_download_start_time", 0L);
        this.preDownloadDelayDays = prefs.getInt("pre_download_delay_days", 0);
        this.preDownloadDelaySecond = prefs.getLong("pre_download_delay_second", -1L);
        this.shareWhenFavor = prefs.getBoolean("share_when_favor", false);
        this.shareWhenFavorShowed = prefs.getBoolean("share_when_favor_showed", false);
        prefs.getBoolean("night_mode_toggled", false);
        NightModeHelper.load();
        this.appShortcutShowed = prefs.getBoolean("app_shortcut_showed", false);
        prefs.getBoolean("show_recommand_tab", false);
        // A subclass supplies the fallback through getDefaultShareTemplates, which is "" here.
        this.shareTemplates = prefs.getString("share_templates", this.getDefaultShareTemplates());
        this.reportSendHtml = prefs.getBoolean(" report_send_html", true);
        prefs.getLong("last_sign_time", 0L);
        this.closeActivePushAlert = prefs.getBoolean("close_active_push_alert", false);
        this.sendInstallAppsInterval = prefs.getLong("send_install_apps_interval", 0L);
        this.sendRecentAppsInterval = prefs.getLong("send_recent_apps_interval", 0L);
        this.sendBrowserInfoInterval = prefs.getLong("send_browser_info_interval", 10000L);
        this.lastSendBrowserInfoTime = prefs.getLong("last_send_browser_info_Time", 0L);
        this.lastSendBrowserInfoSuccess = prefs.getBoolean("last_send_browser_info_success", false);
        this.lastSendBrowserInfoMd5 = prefs.getString("last_send_browser_info_md5", "");
        this.allowBrowserInfo = prefs.getInt("allow_browser_info", 0);
        this.hasAgreeProtocol = prefs.getBoolean("has_agree_protocol", false);
        this.allowUmsocial = prefs.getInt("allow_umsocial", 1);
        this.allowInsideDownloadManager = prefs.getInt("allow_inside_download_manager", 1);
        this.allowLauncherAds = prefs.getInt("allow_launcher_ads", 1);
        this.fixImmMemoryLeak = prefs.getInt("fix_imm_memory_leak", -1);
        // Only an explicit 0 disables the fixer, so the -1 default leaves it on.
        ImmMemoryLeakFixer.setEnabled(this.fixImmMemoryLeak != 0);
        this.notifyMessageIds.loadIds(prefs.getString("notify_message_ids", ""));
        this.taobaoSdkTags = prefs.getString("taobao_sdk_tags", "");
        this.taobaoSdkRefreshInterval = prefs.getLong("taobao_sdk_refresh_interval", 21600L);
        this.hijackInterceptEnable = prefs.getInt("hijack_intercept_enable", 1);
        this.hijackInterceptRefreshInterval = prefs.getLong("hijack_intercept_refresh_interval", 43200L);
        this.wapLoadTimeLimitWifi = prefs.getLong("wap_load_time_limit_wifi", -1L);
        this.wapLoadTimeLimitMobile = prefs.getLong("wap_load_time_limit_mobile", -1L);
        this.firstLocalActivateTime = prefs.getLong("first_local_activate_time", -1L);
        long now = System.currentTimeMillis();
        // A missing value (-1) or a time ahead of the clock, for example after the device clock
        // was set back, is replaced by now and flagged so that it is saved on the next activity
        // stop.
        if (this.firstLocalActivateTime < 0L || this.firstLocalActivateTime > now) {
            this.firstLocalActivateTime = now;
            this.firstActivateTimeInvalid = true;
        }

        this.useWeiboSdk = prefs.getInt("use_weibo_sdk", 1);
        this.hasSetGetuiAlias = prefs.getBoolean("has_set_getui_alias", false);
        this.videoStatisticsFlag = prefs.getInt("video_statistics_flag", 0);
        this.videoDiagnosisFlag = prefs.getInt("video_diagnosis_flag", 1);
        this.pluginAvailableFlag = prefs.getBoolean("plugin_available_flag", true);
        this.videoPlayRetryInterval = prefs.getInt("video_play_retry_interval", 15);
        this.videoPlayRetryPolicy = prefs.getInt("video_play_retry_policy", 1);
        this.showVideoSeekbar = prefs.getInt("show_video_seekbar", 1);
        this.downloadWhiteListFileUrl = prefs.getString("download_white_list_file_url", "");
        this.downloadWhiteListFileMd5 = prefs.getString("download_white_list_file_md5", "");
        this.downloadWhiteListFileStr = prefs.getString("download_white_list_file_str", "");
        this.downloadWhiteListFileTime = prefs.getLong("download_white_list_file_time", 0L);
        this.lastLoginMobile = prefs.getString("last_login_mobile", "");
        this.mobileRegexAndroid = prefs.getString("mobile_regex_android", "[['^(\\\\+86)?(1\\\\d{10})$', '$2']]");
        this.accessedContactConfirmed = prefs.getInt("accessed_contact_confirmed", 1);
        this.notifyPlatformExpiredPeriod = prefs.getInt("notify_platform_expired_period", 5);
        this.adTrackUrlList = prefs.getString("ad_track_url_list", "");
        this.litePluginCheckUrl = prefs.getString("lite_plugin_check_url", "");
        this.applogRecoverySwitch = prefs.getInt("applog_recovery_switch", 0);
        SettingsCallback callback = ObserverManager.getObserver(SettingsCallback.class);
        if (callback != null) {
            callback.loadSettings(prefs);
        }

        // Runs last, after downloadWhiteListFileStr has been read above, so the keywords come from
        // the stored file text.
        this.loadWhiteListFromJson();
    }

    /**
     * getAbTestConfig returns null in this class, so the task is only queued when a subclass
     * supplies a DBHelper; onAppEventPost removes it the same way.
     */
    public final void onAppEvent(NetworkTask task) {
        DBHelper helper;
        if ((helper = this.getAbTestConfig()) != null) {
            helper.addTask(task);
        }

    }

    @Override
    public void setUserInfo(Article article) {
    }

    /** An int setting of the app (AppHost's putInt2). */
    @Override
    public final void putInt2(String key, int value) {
        addSettingItem(key, value);
    }

    /** The app is being left (the last page closed): the settings are written out. */
    @Override
    public void onAppExit() {
        if (this.context != null) {
            saveAllSettings(this.context);
        }
    }

    /**
     * JSONObject.put with an int value fails only for a null key, which is logged and ignored.
     */
    public final void addSettingItem(String key, int value) {
        try {
            this.pendingSettings.put(key, value);
        } catch (Exception e) {
            LogUtil.warn("MediaAppData", "addSettingItem exception: " + e);
        }

    }

    public abstract boolean isActivityBlocked(Activity activity);

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * The type argument is ignored; every prompt is governed by the one close-alert switch.
     */
    public boolean shouldShowPrompt(String type) {
        return !this.closeActivePushAlert;
    }

    /**
     * Applies server settings and returns true when any stored value changed.
     */
    public boolean applySettings(JSONObject json) {
        boolean changed = false;
        int intValue;
        // Keys use -1 as the "not sent" fallback. Some checks require at least 0, some require a
        // positive value, and the unguarded ones store -1 whenever the server omits the key, which
        // also counts as a change.
        if ((intValue = json.optInt("allow_umsocial", -1)) >= 0 && intValue != this.allowUmsocial) {
            this.allowUmsocial = intValue;
            changed = true;
        }

        if ((intValue = json.optInt("allow_umsocial", -1)) >= 0 && intValue != this.allowUmsocial) {
            this.allowUmsocial = intValue;
            changed = true;
        }

        // Only positive values are taken for these two, so a server 0 leaves the current value as
        // it is.
        if ((intValue = json.optInt("allow_inside_download_manager", -1)) > 0
                && intValue != this.allowInsideDownloadManager) {
            this.allowInsideDownloadManager = intValue;
            changed = true;
        }

        if ((intValue = json.optInt("allow_launcher_ads", -1)) > 0 && intValue != this.allowLauncherAds) {
            this.allowLauncherAds = intValue;
            changed = true;
        }

        // A missing key stores -1, which, like any value other than 0, keeps the fixer enabled.
        if ((intValue = json.optInt("fix_imm_memory_leak", -1)) != this.fixImmMemoryLeak) {
            this.fixImmMemoryLeak = intValue;
            ImmMemoryLeakFixer.setEnabled(this.fixImmMemoryLeak != 0);
            changed = true;
        }

        if ((intValue = json.optInt("max_notify_count", -1)) > 0 && intValue != this.maxNotifyCount) {
            this.maxNotifyCount = intValue;
            changed = true;
        }

        if ((intValue = json.optInt("notify_fresh_period", -1)) > 0
                && intValue != this.notifyFreshPeriod) {
            this.notifyFreshPeriod = intValue;
            changed = true;
        }

        // Missing gives -1 and is skipped; 0 sets false and any positive value sets true, so 0 and
        // 1 toggle the switch.
        boolean reportHtml = (intValue = json.optInt(" report_send_html", -1)) > 0;
        if (intValue >= 0 && reportHtml != this.reportSendHtml) {
            this.reportSendHtml = reportHtml;
            changed = true;
        }

        boolean closeAlert = (intValue = json.optInt("close_active_push_alert", -1)) > 0;
        if (intValue >= 0 && closeAlert != this.closeActivePushAlert) {
            this.closeActivePushAlert = closeAlert;
            changed = true;
        }

        long longValue;
        if ((longValue = getJsonLong(json, "send_install_apps_interval")) >= 0L
                && longValue != this.sendInstallAppsInterval) {
            this.sendInstallAppsInterval = longValue;
            changed = true;
        }

        if ((longValue = getJsonLong(json, "send_recent_apps_interval")) >= 0L
                && longValue != this.sendRecentAppsInterval) {
            this.sendRecentAppsInterval = longValue;
            changed = true;
        }

        if ((intValue = json.optInt("use_weibo_sdk", -1)) != this.useWeiboSdk && intValue >= 0) {
            this.useWeiboSdk = intValue;
            changed = true;
        }

        // Values up to 10000 are raised to 10000: a server 5000 stores 10000 and 20000 stores
        // 20000. A missing key gives -1, which is also stored as 10000.
        if ((longValue = getJsonLong(json, "send_browser_info_interval")) != this.sendBrowserInfoInterval) {
            if (longValue > 10000L) {
                this.sendBrowserInfoInterval = longValue;
            } else {
                this.sendBrowserInfoInterval = 10000L;
            }

            changed = true;
        }

        String text;
        try {
            JSONArray urls;
            // A missing array becomes "" and clears the list; addNonEmptyStrings accepts the null
            // array.
            if ((urls = json.optJSONArray("intercept_urls")) != null) {
                text = urls.toString();
            } else {
                text = "";
            }

            if (!text.equals(this.interceptUrlsJson)) {
                changed = true;
                this.interceptUrls.clear();
                this.interceptUrlsJson = text;
                addNonEmptyStrings(urls, this.interceptUrls);
                changed = true;
            }
        } catch (Exception e) {
            ;
        }

        try {
            JSONArray whiteList;
            if ((whiteList = json.optJSONArray("download_white_list")) != null) {
                text = whiteList.toString();
            } else {
                text = "";
            }

            if (!text.equals(this.downloadWhiteListJson)) {
                changed = true;
                this.downloadWhiteList.clear();
                this.downloadWhiteListJson = text;
                addNonEmptyStrings(whiteList, this.downloadWhiteList);
                changed = true;
            }
        } catch (Exception e) {
            ;
        }

        if ((intValue = json.optInt("force_js_permission", -1)) != this.forceJsPermission) {
            this.forceJsPermission = intValue;
            changed = true;
        }

        // Only an explicit 0 turns HTML video off; a missing key counts as allowed.
        boolean flag = json.optInt("allow_html_video", -1) != 0;
        if (flag != this.allowHtmlVideo) {
            this.allowHtmlVideo = flag;
            changed = true;
        }

        // Without a fallback, optInt gives 0 for a missing key.
        if ((intValue = json.optInt("force_no_hw_acceleration")) != this.forceNoHwAcceleration) {
            this.forceNoHwAcceleration = intValue;
            changed = true;
        }

        if ((intValue = json.optInt("tweak_webview_bug", -1)) != this.tweakWebviewBug) {
            this.tweakWebviewBug = intValue;
            changed = true;
            // The tweak is refreshed after the field changes, as in loadSettings.
            WebViewTweaks.refreshBugTweak();
        }

        if ((intValue = json.optInt("tweak_webview_devicemotion", -1)) != this.tweakWebviewDeviceMotion) {
            this.tweakWebviewDeviceMotion = intValue;
            WebViewTweaks.setDeviceMotionTweak(intValue);
            changed = true;
        }

        if ((intValue = json.optInt("tweak_webview_drawing_cache", -1)) != this.tweakWebviewDrawingCache) {
            this.tweakWebviewDrawingCache = intValue;
            WebViewTweaks.setDrawingCacheTweak(intValue);
            changed = true;
        }

        if ((intValue = json.optInt("video_statistics_flag", -1)) != this.videoStatisticsFlag) {
            this.videoStatisticsFlag = intValue;
            changed = true;
        }

        if ((intValue = json.optInt("video_diagnosis_flag", -1)) >= 0
                && intValue != this.videoDiagnosisFlag) {
            this.videoDiagnosisFlag = intValue;
            changed = true;
        }

        // A missing key means available.
        flag = json.optBoolean("plugin_available_flag", true);
        if (flag != this.pluginAvailableFlag) {
            this.pluginAvailableFlag = flag;
            changed = true;
        }

        if ((intValue = json.optInt("video_play_retry_interval", -1)) != this.videoPlayRetryInterval) {
            this.videoPlayRetryInterval = intValue;
            changed = true;
        }

        if ((intValue = json.optInt("video_play_retry_policy", -1)) != this.videoPlayRetryPolicy) {
            this.videoPlayRetryPolicy = intValue;
            changed = true;
        }

        if ((intValue = json.optInt("show_video_seekbar", -1)) != this.showVideoSeekbar) {
            this.showVideoSeekbar = intValue;
            changed = true;
        }

        // optString gives "" for a missing key, so an absent URL clears the stored one.
        if (!AppHelpers.equal(text = json.optString("download_white_list_file_url"), this.downloadWhiteListFileUrl)) {
            this.downloadWhiteListFileUrl = text;
            changed = true;
        }

        String md5 = json.optString("download_white_list_file_md5");
        // The one-day window is 86400000 ms, measured from downloadWhiteListFileTime, which only
        // the handler's success case updates. The new md5 is recorded before the download
        // finishes.
        longValue = System.currentTimeMillis();
        // Re-download the white list file at most once a day when its md5 changes.
        if (!AppHelpers.equal(md5, this.downloadWhiteListFileMd5)
                && longValue - this.downloadWhiteListFileTime > 86400000L) {
            this.downloadWhiteListFileMd5 = md5;
            if (!this.whiteListDownloading || !AppHelpers.isEmpty(this.downloadWhiteListFileUrl)) {
                this.whiteListDownloading = true;
                (new WhiteListDownloadThread(this.context, this.mainHandler, this.downloadWhiteListFileUrl))
                        .start();
            }

            changed = true;
        }

        if ((text = json.optString("share_templates")) == null) {
            text = "";
        }

        if (!text.equals(this.shareTemplates)) {
            this.shareTemplates = text;
            changed = true;
        }

        // These SDK values are read without fallbacks, so a missing key stores 0 for the flag and
        // the interval.
        intValue = json.optInt("taobao_sdk_disable");
        if (LogUtil.isDebug()) {
            LogUtil.debug("TaoBao", "get mTaoBaoSdkDisable = " + intValue);
        }

        if (intValue != this.taobaoSdkDisable) {
            this.taobaoSdkDisable = intValue;
            changed = true;
        }

        text = json.optString("taobao_sdk_tags", "");
        if (LogUtil.isDebug()) {
            LogUtil.debug("TaoBao", "get mTaoBaoSdkTags = " + text);
        }

        if (text != null && !text.equals(this.taobaoSdkTags)) {
            this.taobaoSdkTags = text;
            changed = true;
        }

        longValue = json.optLong("taobao_sdk_refresh_interval");
        if (LogUtil.isDebug()) {
            LogUtil.debug("TaoBao", "get mTaoBaoRefreshInterval = " + longValue);
        }

        if (longValue != this.taobaoSdkRefreshInterval) {
            this.taobaoSdkRefreshInterval = longValue;
            changed = true;
        }

        // Fallbacks 1 and 43200 match the loadSettings defaults, so an omitted key restores the
        // default.
        if ((intValue = json.optInt("hijack_intercept_enable", 1)) != this.hijackInterceptEnable) {
            this.hijackInterceptEnable = intValue;
            changed = true;
        }

        if ((longValue = json.optLong("hijack_intercept_refresh_interval", 43200L))
                != this.hijackInterceptRefreshInterval) {
            this.hijackInterceptRefreshInterval = longValue;
            changed = true;
        }

        if ((longValue = getJsonLong(json, "wap_load_time_limit_wifi"))
                != this.wapLoadTimeLimitWifi) {
            this.wapLoadTimeLimitWifi = longValue;
            changed = true;
        }

        if ((longValue = getJsonLong(json, "wap_load_time_limit_mobile"))
                != this.wapLoadTimeLimitMobile) {
            this.wapLoadTimeLimitMobile = longValue;
            changed = true;
        }

        // An empty string from the server never replaces the stored pattern list.
        if (!AppHelpers.equal(text = json.optString("mobile_regex_android"), this.mobileRegexAndroid)
                && !AppHelpers.isEmpty(text)) {
            this.mobileRegexAndroid = text;
            changed = true;
        }

        if ((intValue = json.optInt("notify_platform_expired_period", -1)) >= 0
                && intValue != this.notifyPlatformExpiredPeriod) {
            this.notifyPlatformExpiredPeriod = intValue;
            changed = true;
        }

        if ((intValue = json.optInt("monitor_image_fresco_SWITCH", -1)) >= 0
                && intValue != this.frescoMonitorSwitch) {
            this.frescoMonitorSwitch = intValue;
            changed = true;
        }

        if ((intValue = json.optInt("location_gaode_asynchronous_switch", -1)) >= 0
                && intValue != this.locationGaodeAsynchronousSwitch) {
            this.locationGaodeAsynchronousSwitch = intValue;
            changed = true;
        }

        // Stored directly on every call; it is neither counted as a change nor saved.
        this.retryHtmlLoadSwitch = json.optInt("retry_html_load_switch_android", 1);
        json.optInt("report_html_traffic", 0);

        // An empty URL is ignored. The new value is copied into the multi-process provider for
        // other processes but does not set changed, so it reaches "app_setting" only when some
        // other value changes or saveAllSettings runs for another reason.
        if (!AppHelpers.isEmpty(text = json
                .optString("lite_plugin_check_url", ""))
                && !text.equals(this.litePluginCheckUrl)) {
            this.litePluginCheckUrl = text;

            // Shared with other processes through the multi-process provider.
            try {
                MultiProcessSharedProvider.Prefs sharedPrefs =
                        MultiProcessSharedProvider.getPrefs(this.context);
                MultiProcessSharedProvider.Editor sharedEditor =
                        new MultiProcessSharedProvider.Editor(sharedPrefs.context, (byte) 0);
                sharedEditor.putString("lite_plugin_check_url", this.litePluginCheckUrl);
                sharedEditor.apply();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The fallback of 0 means an omitted key resets the switch to 0 if it was on.
        if ((intValue = json.optInt("applog_recovery_switch", 0)) >= 0
                && intValue != this.applogRecoverySwitch) {
            this.applogRecoverySwitch = intValue;
            changed = true;
        }

        // Every registered observer gets the JSON: its applySettings runs before the ternary, so a
        // true result from one observer does not stop the next one from being called.
        for (Iterator iterator = ObserverManager.getObservers(SettingsCallback.class).iterator();
                iterator.hasNext();) {
            SettingsCallback callback = (SettingsCallback) iterator.next();
            changed = callback.applySettings(json) ? true : changed;
        }
        // Read last and, like the retry switch, not counted as a change.
        this.androidHotfixSwitch = json.optInt("android_hotfix_switch", 1);

        return changed;
    }

    /**
     * Acts only on the first default result. repost_favor equal to 1 can turn sharing on but never
     * turns it off.
     */
    public boolean applyFavorSettings(JSONObject json, boolean fromDefault) {
        boolean changed = false;
        if (fromDefault) {
            boolean repostFavor = json.optInt("repost_favor", -1) == 1;
            if (!this.shareWhenFavor && repostFavor) {
                this.shareWhenFavor = true;
                changed = true;
            }

            ObserverManager.getObserver(SettingsCallback.class);
        }

        return changed;
    }

    @Override
    public final void onConfigUpdate() {
        // The message is posted on every config update, before the once-only guard, so the
        // handler's work repeats each time while the app-track read below runs once.
        this.mainHandler.sendEmptyMessage(102);
        long start = System.currentTimeMillis();

        try {
            if (this.configUpdated) {
                return;
            }

            this.configUpdated = true;
            // The app track is taken from the APK comment only when "applog_stats" holds none yet.
            // The comment must be JSON; a parse error lands in the catch, and configUpdated is
            // already true, so it is not tried again.
            if (TextUtils.isEmpty(BaseApplication.getInstance()
                    .getSharedPreferences("applog_stats", 0)
                    .getString("app_track", ""))) {
                String appTrack = AppHelpers.MoreHelpers.getApkComment(this.context.getPackageCodePath());
                if (!TextUtils.isEmpty(appTrack)) {
                    AppLog.setAppTrack(new JSONObject(appTrack));
                }

                if (LogUtil.isDebug()) {
                    LogUtil.debug("MediaAppData", "onConfigUpdate: appTrack = " + appTrack);
                }
            }
        } catch (Throwable e) {
            ;
        }

        LogUtil.debug("MediaAppData", "time : " + (System.currentTimeMillis() - start));
    }

    /**
     * Runs the init helper's settings hook, then posts UpdateEvent for pages that refresh on
     * loaded settings.
     */
    public final void onSettingsLoaded() {
        MediaInitHelper.onSettingsLoaded();
        com.ss.android.messagebus.EventBus.post(new UpdateEvent());
    }

    /** Posted on the message bus when the app settings were loaded (pages refresh what they show). */
    public static final class UpdateEvent {
    }

    public void onResume() {
    }

    public void applyWebViewTweaks() {
        // Any value other than 0, including the -1 default, pushes getUserAgent into NetworkUtils.
        if (this.unifyApiUserAgent != 0) {
            NetworkUtils.setUserAgent(this.getUserAgent());
        }

    }

    public Class<?> getMainActivityClass() {
        return null;
    }

    /**
     * Throws instead of returning null, so callers can dereference the result directly.
     */
    public final AppInfo getAppContext() {
        if (this.appContext == null) {
            LogUtil.error("AppData", "appContxt not init");
            throw new IllegalStateException("appContxt not init");
        } else {
            return this.appContext;
        }
    }

    public final Activity getCurrentActivity() {
        return this.currentActivity != null ? this.currentActivity.get() : null;
    }

    /**
     * Returns null when nothing is stored or it was already handed out. Items that are not strings
     * are skipped; a parse error keeps the items read so far.
     */
    public final List<String> getAdTrackUrls() {
        List<String> urls = null;
        if (!AppHelpers.isEmpty(this.adTrackUrlList)) {
            urls = new ArrayList<String>();

            try {
                JSONArray array = new JSONArray(this.adTrackUrlList);
                int length = array.length();

                for(int i = 0; i < length; ++i) {
                    if (array.opt(i) instanceof String) {
                        urls.add(array.optString(i));
                    }
                }
            } catch (Exception e) {
                ;
            }

            // The list is handed out only once.
            this.adTrackUrlList = null;
        }

        return urls;
    }

    public final boolean isNoHwAcceleration() {
        // Only a positive server value disables hardware acceleration; 0, the default, leaves it
        // on.
        return forceNoHwAcceleration > 0;
    }

    public final boolean isInsideDownloadManager() {
        synchronized(settingsLock) {
            return this.allowInsideDownloadManager > 0;
        }
    }

    public final boolean isTaobaoSdkDisabled() {
        return this.taobaoSdkDisable == 0;
    }

    public final boolean isVideoDiagnosisEnabled() {
        return this.videoDiagnosisFlag == 1;
    }

    public String getDefaultShareTemplates() {
        return "";
    }

    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * Uses the loaded last version when available, otherwise reads it straight from prefs (0 on a
     * fresh install), and passes it with the current version to the upgrade check.
     */
    public final void onVersionChanged() {
        int previousVersion;
        if (this.versionCodeLoaded) {
            previousVersion = this.lastVersionCode;
        } else {
            previousVersion =
                    this.context.getSharedPreferences("app_setting", 0).getInt("last_version_code", 0);
        }

        VersionUpgradeHelper.checkUpgrade(previousVersion, this.versionCode);
    }

    @Override
    public final SharedPreferences getPreferences() {
        // Cached after the first call; it is the same "app_setting" file that the static getters
        // open.
        if (this.settingsPrefs == null) {
            this.settingsPrefs = BaseApplication.getInstance()
                    .getSharedPreferences("app_setting", 0);
        }

        return this.settingsPrefs;
    }

    public void onCreate(Context context) {
        // Does nothing while the network is not allowed. The first allowed call starts the app log
        // and the init helper once; later calls only run the version check.
        if (isAllowNetwork(context)) {
            if (this.appInitialized) {
                this.checkVersionUpdate(context);
            } else {
                this.initAppLog(context);
                this.checkVersionUpdate(context);
                MediaInitHelper.init();
                this.appInitialized = true;
            }
        }
    }

    public final void onAppEventPost(NetworkTask task) {
        DBHelper helper;
        if ((helper = this.getAbTestConfig()) != null) {
            helper.removeTask(task);
        }

    }

    public final void postSettings(JSONObject json) {
        this.mainHandler.sendMessage(Message.obtain(this.mainHandler, 108, json));
    }

    /**
     * The observer collects its own user settings first. The built-in items are added only when
     * sending everything or when their key is pending.
     */
    public void saveFavorSettings(boolean sendAll) {
        SettingsCallback callback = ObserverManager.getObserver(SettingsCallback.class);
        if (callback != null) {
            callback.collectUserSettings(sendAll);
        }

        if (sendAll || !this.pendingSettingKeys.isEmpty()) {
            if (sendAll || this.pendingSettingKeys.contains("night_mode")) {
                NightModeHelper.isNightMode();
                this.addSettingItem("night_mode", 0);
            }

            if (sendAll || this.pendingSettingKeys.contains("repost_favor")) {
                this.addSettingItem("repost_favor", this.shareWhenFavor ? 1 : 0);
            }
        }
    }

    @Override
    public DBHelper getAbTestConfig() {
        return null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The start time is taken here and read back in onActivityStopped.
        this.currentActivity = new WeakReference<>(activity);
        this.resumeTime = System.currentTimeMillis();
    }

    public void checkVersionUpdate(Context context) {
        // Only an Activity context records the create event and stores the current version code.
        // lastVersionCode keeps the value loaded from prefs, so onVersionChanged still sees the
        // previous version during this run.
        if (context instanceof Activity) {
            AppLog.onActivityCreate(context);
            int currentVersion = this.appContext.getVersionCode();
            if (currentVersion != this.lastVersionCode) {
                Editor editor = this.context.getSharedPreferences("app_setting", 0).edit();
                editor.putInt("last_version_code", currentVersion);
                PrefsEditorHelper.apply(editor);
            }
        }

    }

    @Override
    public final void refresh() {
        // Listeners are called in collection order on the calling thread.
        for (UpdateListener listener : this.updateListeners) {
            if (listener != null) {
                listener.onUpdate();
            }
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof BaseActivity && ((BaseActivity) activity).enableMobClick()) {
            EventLogger.onPause(activity);
        }

        // When the stopped activity is not the one recorded as current, or its reference is gone,
        // a flat 5 seconds is counted.
        long now = System.currentTimeMillis();
        long seconds = 5L;
        Activity current = null;
        if (this.currentActivity != null) {
            current = this.currentActivity.get();
        }

        if (current != null && current == activity) {
            // For example, a start at t and a stop at t + 12500 ms counts 12 seconds; a zero or
            // negative span (clock change) counts 2.
            seconds = (now - this.resumeTime) / 1000L;
            if (seconds <= 0L) {
                seconds = 2L;
            }
        }

        this.foregroundSeconds += seconds;
        this.totalForegroundSeconds += seconds;
        this.pauseTime = now;
        if (this.currentActivity != null) {
            this.currentActivity.clear();
        }

        // Persists the repaired first-activate time once; saveAllSettings also clears the flag.
        if (this.firstActivateTimeInvalid) {
            this.saveAllSettings((Context) activity);
            this.firstActivateTimeInvalid = false;
        }

        // Blocked activities skip the pause hook, which otherwise notifies the red badge manager.
        if (!this.isActivityBlocked(activity)) {
            this.onActivityPause(activity);
        }

    }

    /**
     * Marks "repost_favor" pending so that the next sendPendingSettings includes it, and stores
     * the value locally at once.
     */
    public final void saveShareWhenFavor(Context context, final boolean shareWhenFavor) {
        this.pendingSettingKeys.add("repost_favor");
        this.shareWhenFavor = shareWhenFavor;
        Editor editor = context.getSharedPreferences("app_setting", 0).edit();
        editor.putBoolean("share_when_favor", this.shareWhenFavor);
        PrefsEditorHelper.apply(editor);
    }

    /**
     * Stored as false when a send starts and as true when the success result arrives, so false
     * remains after a failed or interrupted send.
     */
    public final void saveSendUserSettingsResult(boolean success) {
        Editor editor = this.context.getSharedPreferences("app_setting", 0).edit();
        editor.putBoolean("send_user_settings_result", success);
        PrefsEditorHelper.apply(editor);
    }

    @Override
    public String getChannel() {
        return null;
    }

    /**
     * Skipped while a send is running. The pending keys are cleared whether or not the send
     * starts, and nothing is sent when no item was collected or the network is down.
     */
    public final void sendPendingSettings(boolean sendAll) {
        if (!this.isSendingSettings) {
            this.pendingSettings = new JSONObject();
            this.saveFavorSettings(sendAll);
            this.pendingSettingKeys.clear();
            if (this.pendingSettings.length() != 0) {
                this.saveSendUserSettingsResult(false);
                String settings = this.pendingSettings.toString();
                if (NetworkUtils.isNetworkAvailable(this.context)) {
                    this.isSendingSettings = true;
                    (new SendUserSettingsThread(this.context, this.mainHandler, settings)).start();
                }
            }
        }
    }

    protected boolean shouldFinishOnPause(Activity activity) {
        return true;
    }

    public void onActivityPause(Activity activity) {
        SsRedbadgeManager.inst(activity).onPause();
    }

    /**
     * The context argument is not used; the cached prefs are read, then the user agent is pushed.
     */
    public void loadPrefs(Context context) {
        this.loadSettings(this.getPreferences());
        this.applyWebViewTweaks();
    }

    public final void sendAppLogIfNeeded(Activity activity) {
        // Requires an install id. For example, an attempt at time 0 with no result allows the next
        // try after two minutes, while a result at time 0 allows the next fetch only after an
        // hour.
        if (!AppHelpers.isEmpty(AppLog.getInstallId())) {
            long now = System.currentTimeMillis();
            // Fetch settings at most once an hour, with two minutes between attempts.
            if (activity != null && now - this.lastSettingsTime > 3600000L
                    && NetworkUtils.isNetworkAvailable(activity)
                    && now - this.lastCheckTime > 120000L) {
                this.lastCheckTime = now;
                (new SettingsFetchThread(this.context, this.mainHandler, !this.defaultSettingLoaded))
                        .start();
            }
        }
    }

    public void saveAllSettings(Context context) {
        this.firstActivateTimeInvalid = false;
        // Writes every field through saveSettings and applies the editor.
        Editor editor = context.getSharedPreferences("app_setting", 0).edit();
        this.saveSettings(editor);
        PrefsEditorHelper.apply(editor);
    }

    @Override
    public void handleMsg(Message message) {
        boolean fromDefault = false;
        Editor editor;
        switch(message.what) {
            // Config update posted by onConfigUpdate: once both the device id and the install id
            // exist, it saves the ids in the background and may start a settings fetch; the
            // device-year stat and the observer call happen every time.
            case 102:
                if (!AppHelpers.isEmpty(AppLog.getDeviceId()) && !AppHelpers.isEmpty(AppLog.getInstallId())) {
                    TaskExecutor.execute(new SaveSsidTask(this), new Void[0]);
                    Activity activity;
                    if ((activity = this.getCurrentActivity()) != null) {
                        this.sendAppLogIfNeeded(activity);
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putInt("year", estimateDeviceYear(BaseApplication.getInstance()));
                AppHelpers.onEventV3("device_year", bundle);
                SettingsCallback configCallback = ObserverManager.getObserver(SettingsCallback.class);
                if (configCallback != null) {
                    configCallback.onConfigUpdated();
                }
                break;
            // A String obj is the downloaded white list text: it becomes the new keyword source,
            // gets a fresh timestamp, and is committed synchronously. Any other obj only clears
            // the downloading flag.
            case 106:
                this.whiteListDownloading = false;
                if (message.obj instanceof String) {
                    this.downloadWhiteListFileStr = (String) message.obj;
                    this.loadWhiteListFromJson();
                    this.downloadWhiteListFileTime = System.currentTimeMillis();
                    editor = this.context.getSharedPreferences("app_setting", 0).edit();
                    editor.putString("download_white_list_file_str", this.downloadWhiteListFileStr);
                    editor.putLong("download_white_list_file_time",
                            this.downloadWhiteListFileTime);
                    editor.commit();
                }
                break;
            case 107:
                this.whiteListDownloading = false;
                break;
            // Send success: records the result and its time, and lets the next sendPendingSettings
            // run.
            case 10005:
                this.saveSendUserSettingsResult(true);
                long now = System.currentTimeMillis();
                editor = this.context.getSharedPreferences("app_setting", 0).edit();
                editor.putLong("last_send_user_settings_time", now);
                PrefsEditorHelper.apply(editor);
                this.isSendingSettings = false;
                break;
            // Send failure: only the busy flag is cleared, so a later call can send again.
            case 10006:
                this.isSendingSettings = false;
                break;
            case 10008:
                if (message.obj instanceof SettingsFetchThread.SettingsResult) {
                    this.settingMessage = (SettingsFetchThread.SettingsResult) message.obj;
                    SettingsFetchThread.SettingsResult result = this.settingMessage;
                    this.lastSettingsTime = System.currentTimeMillis();
                    boolean needSave = false;
                    // defaultSettingLoaded is flipped before the favor settings are applied, so
                    // fromDefault is true only for the first default result. A single save then
                    // covers all three sources of change.
                    if (result.isDefault && !this.defaultSettingLoaded) {
                        this.defaultSettingLoaded = true;
                        needSave = true;
                        fromDefault = true;
                    }

                    if (result.userSettings != null && this.applyFavorSettings(result.userSettings, fromDefault)) {
                        needSave = true;
                    }

                    if (result.appSettings != null && this.applySettings(result.appSettings)) {
                        needSave = true;
                    }

                    if (needSave) {
                        this.saveAllSettings(this.context);
                    }

                    this.applyWebViewTweaks();
                    EventBus.post(new MediaAppData.SettingsReadyEvent());
                }

                // The observer is told the settings are ready even when obj was not a fetch
                // result.
                SettingsCallback settingsCallback = ObserverManager.getObserver(SettingsCallback.class);
                if (settingsCallback != null) {
                    if (LogUtil.isDebug()) {
                        LogUtil.debug("ObserverManager", "onSettingisOk MediaAppData");
                    }
                    settingsCallback.onSettingsOk();
                }
                break;
            case 10010:
                if (message.obj instanceof IdCache.IdEntry) {
                    int shouldSave = message.arg1;
                    IdCache.IdEntry entry = (IdCache.IdEntry) message.obj;
                    if (LogUtil.isDebug()) {
                        LogUtil.debug("PushService", "save MessageId = " + entry.toString());
                    }

                    // The entry is recorded and all settings saved only when arg1 is 1.
                    if (shouldSave == 1) {
                        this.notifyMessageIds.addId(entry);
                        this.saveAllSettings(this.context);
                    }
                }
                break;
            default:
                break;
        }

    }

    public final boolean isInterceptUrl(String url) {
        if (url == null) {
            return false;
        } else if (UrlFilter.isExcluded(url)) {
            return false;
        } else {
            Iterator<String> iterator = this.interceptUrls.iterator();

            while (iterator.hasNext()) {
                String prefix = iterator.next();
                if (url.startsWith(prefix)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * With no keywords every URL passes, and an empty URL passes too. Otherwise a plain substring
     * match against any keyword is needed.
     */
    public final boolean isWhiteListUrl(String url) {
        if (this.whiteListKeywords != null && !this.whiteListKeywords.isEmpty()) {
            if (AppHelpers.isEmpty(url)) {
                return true;
            } else {
                Iterator<String> iterator = this.whiteListKeywords.iterator();

                while (iterator.hasNext()) {
                    String keyword = iterator.next();
                    if (url.indexOf(keyword) >= 0) {
                        return true;
                    }
                }

                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Posted once a fetch result has been applied and saved.
     */
    public static final class SettingsReadyEvent {
    }

    /**
     * Registered in updateListeners and called by refresh.
     */
    public interface UpdateListener {
        void onUpdate();
    }

    /**
     * The year class of the device (the year its hardware was high end), estimated from its
     * memory and cores: the "device_year" stat. 0 when it cannot be read.
     */
    static int estimateDeviceYear(Context context) {
        if (context == null) return 0;
        long totalMem = 0L;
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            totalMem = info.totalMem;
        } catch (Throwable ignored) {
        }
        // No memory figure, including a failed lookup, gives 0.
        if (totalMem <= 0L) return 0;
        // Bytes to MB, then a step table: 700 MB on one core gives 2010, 2048 MB gives 2015, and
        // 3072 MB gives 2016. Core count matters only at 1024 MB and below.
        long mb = totalMem / (1024L * 1024L);
        int cores = Runtime.getRuntime().availableProcessors();
        if (mb <= 768) return cores <= 1 ? 2010 : 2011;
        if (mb <= 1024) return cores <= 2 ? 2012 : 2013;
        if (mb <= 1536) return 2014;
        if (mb <= 2048) return 2015;
        if (mb <= 3072) return 2016;
        return 2017;
    }
}
