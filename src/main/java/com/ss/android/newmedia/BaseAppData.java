/*
 * Holds the app-wide data and settings object, reached through getAppData and built on
 * MediaAppData. Server settings arrive through applySettings (also from onConfigReceived), are
 * merged into fields and reported as dirty, and loadSettings and saveSettings move those same
 * fields to and from preferences under matching keys. loadPrefs restores the account state and its
 * per-platform flags once, and moves a stored session into a cookie. Several paths work on their
 * own: cache size is measured on a worker thread and reported back through mainHandler,
 * impressions are gathered from ImpressionManager and the database into request params, and the
 * two update-hint checks share the pre-download and hint-delay fields kept in the app_setting
 * preferences. Activity callbacks flush impressions and, once registerActivity runs, keep counts
 * of created, started, resumed and visible activities.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrixColorFilter;
import android.os.Message;
import android.support.a.a.AppHelpers;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.bytedance.common.plugin.interfaces.pushmanager.PushSettingManager;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.model.AccountInfo;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.account.model.Platform;
import com.ss.android.action.impression.ImpressionManager;
import com.ss.android.common.AppInfo;
import com.ss.android.common.app.AppCallbackRegistry;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventType;
import com.ss.android.common.util.ManifestData;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.database.DBHelper;
import com.ss.android.image.ImageCache;
import com.ss.android.model.ActionInfo;
import com.ss.android.newmedia.activity.AbsSplashActivity;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.activity.model.OpReason;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.newmedia.share.ImpressionHelper;
import com.ss.android.newmedia.share.WebJsBridge;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.splashad.SplashAdManager;
import com.ss.android.update.SSUpdateChecker;
import com.ss.android.update.UpdateChecker;
import com.ss.android.update.UpdateHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用的一些数据初始化放这里
 */

public abstract class BaseAppData extends MediaAppData implements AccountListener,
        AppCallbackRegistry.ForegroundCallback, AppLog.SessionHook, UpdateHelper.Listener {

    /**
     * Event type keys, each built from its own name string; the block near the end of the class
     * adds more names that point at some of these same objects.
     */
    public static final EventType feedArticleUmengType = new EventType("TYPE_FEED_ARTICLE_UMENG");

    public static final EventType getRefreshButtonSettingType = new EventType("TYPE_GET_REFRESH_BUTTON_SETTING");

    public static final EventType cityChangeClientType = new EventType("TYPE_CITY_CHANGE_CLIENT");

    public static final EventType commentExtraInfoChangedType = new EventType("TYPE_COMMENT_EXTRA_INFO_CHANGED");
    public static final EventType subscribePgcAddOrDeleteType = new EventType("TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE");

    static {
        new EventType("TYPE_SUBSCRIBE_PGC_UPDATE");
    }

    public static final EventType accountRefreshType = new EventType("TYPE_ACCOUNT_REFRESH");
    public static final EventType addArticleCommentFromUpdateType = new EventType("TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE");

    public static final EventType notifyAppEnterBackgroundType = new EventType("TYPE_NOTIFY_APP_ENTER_BACKGROUND");

    public static final EventType shareMiniVideoType = new EventType("TYPE_SHARE_MINI_VIDEO");

    public static final EventType u11UpdateDetailDeletedType = new EventType("TYPE_U11_UPATE_DETAIL_DELETED");

    public static final EventType spipeItemStateChangedType = new ArgCheckedHandler("TYPE_SPIPE_ITEM_STATE_CHANGED");

    public static final EventType enablePostStateChangedType = new EventType("TYPE_ENABLE_POST_STATE_CHANGED");

    public static final EventType userStateChangedType = new TypeCheckedHandler("TYPE_USER_STATE_CHANGED");

    public static final EventType refreshGuideTopShowType = new EventType("TYPE_REFRESH_GUIDE_TOP_SHOW");

    public static final EventType popUiShowStateChangedType = new EventType("__TYPE_POP_UI_SHOW_STATE_CHANGED__");

    public static final EventType deleteAnswerType = new EventType("TYPE_DELETE_ANSWER");

    public static final EventType fontSizeChangeType = new EventType("TYPE_FONT_SIZE_CHANGE");

    public static final EventType diggBuryChangeType = new EventType("TYPE_DIGG_BURY_CHANGE");

    public static final EventType articleSubOrUnsubType = new EventType("TYPE_ARTICLE_SUB_OR_UNSUB");

    public static final EventType videoSubOrUnsubType = new EventType("TYPE_VIDEO_SUB_OR_UNSUB");

    static {
        new ColorMatrixColorFilter(
                new float[]{0.5f, 0f, 0f, 0f, 0f, 0f, 0.5f, 0f, 0f, 0f, 0f, 0f, 0.5f, 0f, 0f, 0f, 0f, 0f, 1f, 0f});
    }

    /**
     * Shared across instances and added to the measured size in getTotalCacheSize; CacheSizeThread
     * sets it back to 0 after each full measurement.
     */
    public static final AtomicLong cacheSizeDelta = new AtomicLong();

    /**
     * -1 means unset; the first isPushAllowed call turns it into 1, so push counts as allowed
     * until setPushAllowed stores 0. selectCheckboxState follows the same rule.
     */
    private static int pushConfirmState = -1;
    private static int selectCheckboxState = -1;

    /**
     * initAppLog copies this into ImageCache.channel; getChannel does not read it and returns
     * AppHelpers.appFlavor instead.
     */
    private String appChannel;

    public String wxAppId;
    public final ImpressionHelper impressionHelper;
    private boolean deviceManagerRegistered = false;
    public AccountInfo accountInfo;

    public boolean refreshRequired;

    /**
     * Each options string holds a JSON array text from the settings; when applySettings sees a new
     * string, the matching list field is set to null so no list built from the older string is
     * kept.
     */
    public String reportOptions;
    public List<OpReason> reportOptionList;
    public String reportUserOptions;
    public List<OpReason> reportUserOptionList;
    public String reportVideoOptions;
    public List<OpReason> reportVideoOptionList;
    private String reportCommentOptions;



    public String sessionTag = "";
    public long lastImpressionTime = 0;
    /**
     * Written by setSyncTimestamp; volatile so a write on one thread is seen by reads on other
     * threads.
     */
    private volatile long syncTimestamp;
    public long lastRefreshTime = 0;
    public int lastUpdateVersion = -1;

    /**
     * Guards cacheSizeRequests, cacheSizeStartCount and cacheSizeCallback, which requestCacheSize
     * reads and changes together.
     */
    final Object cacheSizeLock = new Object();
    int cacheSizeRequests = 0;
    int cacheSizeStartCount = 0;
    WeakReference<ImageCache> cacheSizeCallback;
    private final AtomicLong cacheSize = new AtomicLong(0);
    public boolean cacheCalculated = false;
    /**
     * Set by checkUpdateHintOnResume after it shows a hint, which makes checkUpdateHint return at
     * once; cleared again at the start of checkUpdateHintOnResume and by onUpdateReady.
     */
    private boolean updateHintShown = false;

    public int appseeEnabled = 0;

    public final WeakContainer<TimeListener> timeListeners = new WeakContainer<>();
    public boolean refreshing;
    public final WeakContainer<Object> appListeners;
    public int refreshCount;
    public int loadMoreCount;
    public int pullDownCount;
    public int autoRefreshCount;
    public int updateSdkType;
    public int sysNotificationStyle;
    public boolean firstRefresh;

    /**
     * Stored as ssl_error_handle; applySettings sets it back to 0 when the settings leave the key
     * out.
     */
    public int sslErrorHandleMode = 0;

    /**
     * Stores the channel and app id for later use; impressionHelper is built last and receives
     * this instance.
     */
    public BaseAppData(AppInfo appInfo, String appChannel, String wxAppId) {
        super(appInfo);
        new WeakContainer<>();
        refreshing = false;
        appListeners = new WeakContainer<>();
        new WeakContainer<>();
        refreshCount = 0;
        loadMoreCount = 0;
        pullDownCount = 0;
        autoRefreshCount = 0;
        updateSdkType = -1;
        sysNotificationStyle = 0;
        firstRefresh = true;
        this.appChannel = appChannel;
        this.wxAppId = wxAppId;

        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        } catch (Exception e) {
        }
        this.impressionHelper = new ImpressionHelper(context, this);
    }

    /**
     * Request code 32973 is consumed here and returns true without reaching the superclass
     * handler; every other code goes to super.
     */
    @Override
    public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 32973) {
            return true;
        }
        return super.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * CacheSizeThread posts this runnable through mainHandler once a measurement is stored.
     */
    private final Runnable cacheSizeRefresher = new ListenerNotifier(this);

    /**
     * Reads the same keys saveSettings writes. With no stored value, updateSdkType is -1, which
     * createUpdateChecker treats as the default checker.
     */
    @Override
    public void loadSettings(SharedPreferences sharedPref) {
        super.loadSettings(sharedPref);
        reportOptions = sharedPref.getString("report_options", null);
        reportUserOptions = sharedPref.getString("report_user_options", null);
        reportVideoOptions = sharedPref.getString("report_video_options", null);
        reportCommentOptions = sharedPref.getString("report_comment_options", null);
        updateSdkType = sharedPref.getInt("update_sdk", -1);
        sysNotificationStyle = sharedPref.getInt("use_sys_notification_style", 0);
        deviceManagerRegistered = sharedPref.getBoolean("key_regist_device_manager_showed", false);
        appseeEnabled = sharedPref.getInt("appsee_enable", 0);
        sslErrorHandleMode = sharedPref.getInt("ssl_error_handle", 0);
    }

    /**
     * Mirrors loadSettings key for key, so a field added to one must be added to the other or it
     * will not survive a restart.
     */
    @Override
    public void saveSettings(SharedPreferences.Editor editor) {
        super.saveSettings(editor);
        editor.putString("report_options", reportOptions);
        editor.putString("report_user_options", reportUserOptions);
        editor.putString("report_video_options", reportVideoOptions);
        editor.putString("report_comment_options", reportCommentOptions);
        editor.putInt("update_sdk", updateSdkType);
        editor.putInt("use_sys_notification_style", sysNotificationStyle);
        editor.putBoolean("key_regist_device_manager_showed", deviceManagerRegistered);
        editor.putInt("appsee_enable", appseeEnabled);
        editor.putInt("ssl_error_handle", sslErrorHandleMode);
    }

    /**
     * Returns true when any field changed, so the caller knows the settings need saving. The
     * superclass and applyExtraSettings run first, and their dirty results are OR-ed in.
     */
    @Override
    public boolean applySettings(JSONObject json) {
        boolean dirty = super.applySettings(json);
        dirty |= applyExtraSettings(json);

        // One-slot out-parameter: parseOptionArray writes true into it when the option string
        // changed, because the method can return only the string.
        boolean nullArray[] = new boolean[1];
        int loadThirdpartyLib = json.optInt("load_thirdparty_lib", -1);

        //举报理由
        String t = parseOptionArray(nullArray, json, "report_options", reportOptions);
        // A changed string also drops reportOptionList. Example: stored "[...]" and a settings
        // JSON without report_options gives null, which differs, so the options become null and
        // dirty is set.
        if (nullArray[0]) {
            dirty = true;
            reportOptions = t;
            reportOptionList = null;
        } else {
            reportOptions = t;
        }

        t = parseOptionArray(nullArray, json, "report_user_options", reportUserOptions);
        if (nullArray[0]) {
            dirty = true;
            reportUserOptions = t;
            reportUserOptionList = null;
        } else {
            reportUserOptions = t;
        }

        t = parseOptionArray(nullArray, json, "report_video_options", reportVideoOptions);
        if (nullArray[0]) {
            dirty = true;
            reportVideoOptions = t;
            reportVideoOptionList = null;
        } else {
            reportVideoOptions = t;
        }

        //爆料理由
        t = parseOptionArray(nullArray, json, "report_comment_options", reportCommentOptions);
        // The comment options have no parsed list field, so only the string and dirty flag change
        // here.
        if (nullArray[0]) {
            dirty = true;
            reportCommentOptions = t;
        } else {
            reportCommentOptions = t;
        }

        // The fallback is 1, not -1, so settings without update_sdk still move updateSdkType to 1
        // (and mark dirty) when it was -1 or 0, which switches createUpdateChecker from the
        // default checker to SSUpdateChecker.
        int value = json.optInt("update_sdk", 1);
        if (value != updateSdkType) {
            updateSdkType = value;
            dirty = true;
        }

        // A fallback of -1 together with the value >= 0 test means a missing key leaves the stored
        // style alone; appsee_enable below uses the same rule.
        value = json.optInt("use_sys_notification_style", -1);
        if (value >= 0 && value != sysNotificationStyle) {
            sysNotificationStyle = value;
            dirty = true;
        }

        value = json.optInt("appsee_enable", -1);
        if (value >= 0 && value != appseeEnabled) {
            appseeEnabled = value;
            dirty = true;
        }

        // Unlike the two keys above, a missing ssl_error_handle yields 0 and so resets a non-zero
        // mode to 0.
        value = json.optInt("ssl_error_handle", 0);
        if (value >= 0 && value != sslErrorHandleMode) {
            sslErrorHandleMode = value;
            dirty = true;
        }

        return dirty;
    }

    public void onKeyChanged(String key, boolean success) {
    }

    public String getCustomParams() {
        return null;
    }

    /**
     * Returns AppHelpers.appFlavor; it does not read appChannel or appContext.getChannel().
     */
    @Override
    public final String getChannel() {
        return AppHelpers.appFlavor;
    }

    /**
     * Builds "v" + build number (or "1.0") + " Build " + channel + "_" + the release_build
     * manifest value. Example: no build number, channel "local_dev", empty release_build gives
     * "v1.0 Build local_dev_".
     */
    public final String getVersionInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("v");
        String buildVersion = appContext.getBuildNumber();
        sb.append(buildVersion != null ? buildVersion : "1.0");
        sb.append(" Build ").append(appContext.getChannel()).append("_");
        sb.append(ManifestData.getInstance(context).getString("release_build", ""));
        return sb.toString();
    }

    /**
     * True only for the channels "local_test" and "local_dev"; an exception while reading the
     * channel yields false.
     */
    public final boolean isLocalTestEnv() {
        try {
            String channel = this.getAppContext().getChannel();
            return "local_test".equals(channel) || "local_dev".equals(channel);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Queues "night_mode" in pendingSettingKeys before NightModeHelper.apply, then marks
     * firstActivateTimeInvalid.
     */
    public final void enableNightMode() {
        pendingSettingKeys.add("night_mode");
        NightModeHelper.apply();
        firstActivateTimeInvalid = true;
    }

    /**
     * Measured size plus the shared delta. Right after CacheSizeThread finishes, the delta is 0
     * and this equals the measured size.
     */
    public final long getTotalCacheSize() {
        return cacheSize.get() + cacheSizeDelta.get();
    }

    /**
     * Clears the helper's time window and records, sets refreshRequired on the helper's app data,
     * and zeroes the splash ad lastFetchTime.
     */
    public void resetImpressionStats() {
        ImpressionHelper helper = this.impressionHelper;
        helper.startTime = 0;
        helper.endTime = 0;
        helper.records.clear();
        helper.appData.refreshRequired = true;
        SplashAdManager.getInstance(context).lastFetchTime = 0;
    }

    /**
     * Refreshes at once, then posts ActivityCheckRunnable after the update check interval, which
     * is multiplied by 1000; an interval of 60 gives a 60000 ms delay.
     */
    public final void scheduleUpdateCheck() {
        refresh();
        int interval = UpdateHelper.getInstance().getCheckInterval();
        mainHandler.postDelayed(new ActivityCheckRunnable(this), interval * 1000);
    }

    /**
     * Installs getCustomUserAgent() as the network user agent only when unifyApiUserAgent is
     * non-zero; otherwise it clears the custom agent with null.
     */
    public final void initCrashReporter() {
        if (unifyApiUserAgent != 0) {
            NetworkUtils.setCustomUserAgent(getCustomUserAgent());
        } else {
            NetworkUtils.setCustomUserAgent((String)null);
        }
    }

    /**
     * Returns null when wxAppId is empty, so callers must check the result before use.
     */
    public final IWXAPI createWeChatApi(Context context) {
        IWXAPI api = null;
        if (!AppHelpers.isEmpty(wxAppId)) {
            api = WXAPIFactory.createWXAPI(context, wxAppId, true);
        }
        return api;
    }

    public final Class<?> getBrowserActivityClass() {
        return BrowserActivity.class;
    }
    public Intent createIntent(Context context, int newsType, int count, JSONObject cityInfo, boolean restart) {
        return null;
    }

    public Class<? extends UrlHelper> getPushReceiverClass() {
        return null;
    }

    public Class<? extends Activity> getSplashActivityClass() {
        return null;
    }

    public boolean supportsFeature() {
        return false;
    }

    public void onAppStart() {
    }

    /**
     * Passes the timestamp to setSyncTimestamp.
     */
    public void onSyncTimeChanged(long timestamp) {
        setSyncTimestamp(timestamp);
    }

    /**
     * Posts message 103 to mainHandler, hands the timestamp to ImpressionManager.lastTimestamp,
     * then keeps it in syncTimestamp.
     */
    public final void setSyncTimestamp(long timestamp) {
        mainHandler.sendEmptyMessage(103);
        ImpressionManager manager = ImpressionManager.getInstance();
        manager.lastTimestamp.set(timestamp);
        syncTimestamp = timestamp;
    }

    public boolean isAllowedUrl(String url) {
        return false;
    }

    @Override
    public final void onLoginStateChanged(boolean isLogin, int platformMask) {
    }

    public boolean isHomeTabEnabled() {
        return false;
    }

    public int getDefaultTabIndex() {
        return 0;
    }

    public WebJsBridge createSettingsHelper(Context context) {
        return new WebJsBridge(this, context);
    }

    /**
     * Flushes impressions whenever an activity stops, as onActivityPause does on pause.
     */
    @Override
    public final void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        impressionHelper.flush();
        if (activity instanceof AbsSplashActivity) {
            ((AbsSplashActivity)activity).isWelcomeConfirmed();
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        super.onActivityPause(activity);
        impressionHelper.flush();
    }

    /**
     * Any activity that is not an AbsSplashActivity returns true; a splash activity returns true
     * only once isWelcomeConfirmed is true.
     */
    @Override
    public final boolean shouldFinishOnPause(Activity activity) {
        return !(activity instanceof AbsSplashActivity) || ((AbsSplashActivity)activity).isWelcomeConfirmed();
    }

    public String processUrl(String url) {
        return url;
    }

    /**
     * Creates the shared instance on first use from the ValueProvider service. It throws
     * IllegalStateException when neither an instance nor a provider exists, so
     * isAppDataInitialized is the check to use before that.
     */
    public static BaseAppData getAppData() {
        if (sInstance == null) {
            ValueProvider provider = ServiceManager.getService(ValueProvider.class);
            if (provider != null) {
                sInstance = provider.get();
            } else {
                throw new IllegalStateException("BaseAppData not init");
            }
        }

        return (BaseAppData)sInstance;
    }

    public static boolean isAppDataInitialized() {
        return sInstance != null;
    }

    public static void onAppDataReset() {
    }

    /**
     * Appends to targetList and never clears it. An entry is kept only when type >= 0 and text is
     * non-empty. A missing field or a non-object entry throws, which stops the loop: entries added
     * before it stay, and later ones are lost.
     */
    public static void parseActivityItems(String text, List<OpReason> targetList) {
        if (!AppHelpers.isEmpty(text)) {
            try {
                JSONArray array = new JSONArray(text);
                int count = array.length();
                for (int index = 0; index < count; ++index) {
                    JSONObject json = array.getJSONObject(index);
                    OpReason opItem = new OpReason();

                    opItem.type = json.getInt("type");
                    opItem.text = json.getString("text");

                    boolean textValid = !AppHelpers.isEmpty(opItem.text);
                    boolean typeValid = (opItem.type >= 0);
                    if (textValid && typeValid) {
                        targetList.add(opItem);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the array at key as its JSON text, or null when the key is missing or not an array,
     * and sets array[0] when that differs from current. Example: current null and a missing key
     * give null, equal, so the flag stays false and current is returned.
     */
    private static String parseOptionArray(boolean array[], JSONObject json, String key, String current) {
        String value = null;
        array[0] = false;

        try {
            JSONArray optionArray = json.optJSONArray(key);
            if (optionArray != null) {
                value = optionArray.toString();
            }
        } catch (Exception e) {

        }

        boolean updated = !AppHelpers.equal(value, current);
        if (updated) {
            array[0] = true;
            return value;
        }

        return current;
    }

    /**
     * Synchronized with setPushAllowed so the unset-to-1 step and the stored state are not raced.
     */
    public static synchronized boolean isPushAllowed() {
        try {
            if (pushConfirmState == -1) {
                pushConfirmState = 1;
            }
            return pushConfirmState > 0;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Only a real change writes confirm_push to app_setting and notifies PushSettingManager, so
     * calling it twice with the same value does nothing the second time.
     */
    public static synchronized void setPushAllowed(Context context, boolean allow) {
        try {
            int value = allow ? 1 : 0;
            if (pushConfirmState != value) {
                pushConfirmState = value;
                SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("confirm_push", pushConfirmState);
                PrefsEditorHelper.apply(editor);

                PushSettingManager.getInstance().notifyAllowNetwork(context, pushConfirmState > 0);
            }
        } catch (Exception e) {
        }
    }

    public static synchronized boolean isSelectCheckboxEnabled() {
        try {
            if (selectCheckboxState == -1) {
                selectCheckboxState = 1;
            }
            return selectCheckboxState > 0;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Same pattern as setPushAllowed, storing select_checkbox, but with no notification
     * afterwards.
     */
    public static synchronized void setSelectCheckbox(Context context, boolean allow) {
        try {
            int value = allow ? 1 : 0;
            if (selectCheckboxState != value) {
                selectCheckboxState = value;
                SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("select_checkbox", selectCheckboxState);
                PrefsEditorHelper.apply(editor);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Measures the image cache off the calling thread and hands the result back to this instance.
     */
    final class CacheSizeThread extends Thread {
        private ImageCache cacheSource;
        private BaseAppData appData;

        public CacheSizeThread(ImageCache src) {
            super("CacheSizeThread");
            appData = BaseAppData.this;
            cacheSource = src;
        }

        @Override
        public final void run() {
            // The measurement time is logged only for debugging; the size comes from
            // cacheSource.calculateSize.
            long start = System.currentTimeMillis();
            long fsize = cacheSource.calculateSize();
            LogUtil.debugWithTag("BaseAppData", "calculate cache size time: " + (System.currentTimeMillis() - start));
            // cacheCalculated is set before the size is stored, so a reader on another thread may
            // see the flag true while cacheSize still holds the earlier value.
            appData.cacheCalculated = true;
            appData.cacheSize.set(fsize);
            // Clearing the shared delta makes getTotalCacheSize report exactly the new
            // measurement.
            BaseAppData.cacheSizeDelta.set(0);
            // The refresher runs on mainHandler's thread, not on this worker.
            appData.mainHandler.post(appData.cacheSizeRefresher);
        }
    }

    /**
     * Returns the request count after this call (1 for the first request) or 0 when cacheSource is
     * null, in which case nothing is started. The latest source replaces cacheSizeCallback each
     * time.
     */
    public final int requestCacheSize(ImageCache cacheSource) {
        int rc = 0;

        if (cacheSource != null) {
            LogUtil.debugWithTag("BaseAppData", "requestCalcCacheSize " + cacheSizeRequests);

            boolean calculating;
            synchronized (cacheSizeLock) {
                // Compared under cacheSizeLock; cacheSizeStartCount records the request number at
                // which the last thread was started.
                calculating = cacheSizeRequests > cacheSizeStartCount;
                cacheSizeRequests++;
                cacheSizeCallback = new WeakReference<ImageCache>(cacheSource);
                rc = cacheSizeRequests;

                // Only one calculation runs at a time
                if (!calculating) {
                    cacheSizeStartCount = cacheSizeRequests;
                    Thread thread = new CacheSizeThread(cacheSource);
                    thread.start();
                }
            }
        }

        return rc;
    }

    /**
     * Picks the checker from updateSdkType: -1 or 0 give UpdateChecker.DEFAULT, 2 tries a class
     * loaded by name, and any other value, or a failed load for 2, gives a new SSUpdateChecker.
     */
    public final UpdateChecker createUpdateChecker() {
        UpdateChecker checker;
        if (updateSdkType == -1 || updateSdkType == 0) {
            checker = UpdateChecker.DEFAULT;
        } else {
            checker = null;
            if (updateSdkType == 2) {
                try {
                    // Loaded by reflection, so any failure (class missing, no public no-argument
                    // constructor) only prints the stack trace and leads to the fallback below.
                    Class clazz = Class.forName("com.ss.android.common.update.MMUpdateChecker");
                    checker = (UpdateChecker) clazz.newInstance();
                } catch (Throwable w) {
                    w.printStackTrace();
                }
            }

            if (checker == null) {
                checker = new SSUpdateChecker();
            }
        }

        return checker;
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);

        switch (msg.what) {

        }
    }

    /**
     * A null agent becomes ""; " JsSdk/2" is appended only to a non-empty agent, so an empty
     * result stays empty.
     */
    public String getUserAgent(Context context, WebView wv) {
        String ua = UrlOpener.getUserAgent(context, wv);
        if (ua == null) ua = "";
        if (!AppHelpers.isEmpty(ua)) {
            ua += " JsSdk/2";
        }

        return ua;
    }

    /**
     * ImageCache.channel is set after the superclass has set up the app log.
     */
    @Override
    public void initAppLog(Context context) {
        super.initAppLog(context);
        ImageCache.channel = appChannel;

        System.currentTimeMillis();
    }

    @Override
    public void onForegroundChanged(boolean isForeground) {

    }

    public void onStatusChanged(boolean isForeground, int status) {

    }

    public String getAppSchema() {
        return null;
    }

    /**
     * Adds the impressions for key k to params under "item_impression". It first asks
     * ImpressionManager to hand over its pending items, waits up to 8 s for them, stores them in
     * the database, then reads back the rows for k and turns each usable one into a JSON object.
     */
    public final void packImpression(long k, String session_id, JSONObject params) {
        ImpressionManager manager = ImpressionManager.getInstance();
        DBHelper accessor = getAbTestConfig();
        // A null params or database returns before the manager is asked for anything, so no
        // message is sent and nothing waits.
        if (params == null
                || accessor == null) {
            return;
        }
        JSONArray array = new JSONArray();
        long start = System.currentTimeMillis();
        List<ActionInfo> processingItems;
        synchronized (manager.pendingCount) {
            // Only the caller that moves pendingCount from 0 to 1 sends message 100 with k; a
            // caller arriving while a request is pending just waits for the same result.
            if (manager.pendingCount.compareAndSet(0, 1)) {
                Message msg = manager.handler.obtainMessage(100);
                msg.obj = k;
                manager.handler.sendMessage(msg);
            }
            // wait releases the pendingCount monitor so the handler side can hand over items and
            // notify; it returns on notify or after 8000 ms, and an interrupt is swallowed, so the
            // code goes on either way.
            try {
                // 最大等待8s
                manager.pendingCount.wait(8000);
            } catch (Exception e) {
            }
            // Taking items and setting the field to null inside the monitor gives this call sole
            // ownership of that list, so no other caller receives the same items.
            processingItems = manager.items;
            manager.items = null;
        }
        long end = System.currentTimeMillis();
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("ImpressionHelper", "wait for pack impression take " + (end - start) + " ms");
        }

        // New items are saved before loadImpressions runs, so the database read for k happens
        // after they are written.
        if (processingItems != null && !processingItems.isEmpty()) {
            accessor.saveImpressions(processingItems, false);
        }
        if (processingItems == null) {
            processingItems = new ArrayList<ActionInfo>();
        }
        // A null list from the manager is replaced with an empty one first, because
        // loadImpressions adds into the list it is given.
        accessor.loadImpressions(k, processingItems);

        if (processingItems != null && !processingItems.isEmpty()) {
            // One try wraps the whole loop: a bad logExtra string throws, the loop stops there,
            // and objects already put in the array are still attached below.
            try {
                for (ActionInfo actionInfo : processingItems) {
                    // Items without text or with empty filterWords are skipped, so the array can
                    // end up empty even when items exist.
                    if (AppHelpers.isEmpty(actionInfo.text)) {
                        continue;
                    }
                    if (actionInfo.filterWords == null || actionInfo.filterWords.length() <= 0) {
                        continue;
                    }

                    JSONObject object = new JSONObject();
                    // With a listener set, values go in through
                    // ImpressionManager.JsonHelper.putValue; without one, object.put is used. The
                    // same keys are written on both paths.
                    if (manager.listener != null) {
                        ImpressionManager.JsonHelper.putValue(object, "key_name", actionInfo.text);
                        ImpressionManager.JsonHelper.putValue(object, "list_type", actionInfo.count);
                        ImpressionManager.JsonHelper.putValue(object, "impression", actionInfo.filterWords);

                        if (!AppHelpers.isEmpty(actionInfo.logExtra)) {
                            JSONObject extra = new JSONObject(actionInfo.logExtra);
                            ImpressionManager.JsonHelper.putValue(object, "extra", extra);
                        }

                        if (!AppHelpers.isEmpty(session_id)) {
                            ImpressionManager.JsonHelper.putValue(object, "session_id", session_id);
                        }

                    } else {
                        object.put("key_name", actionInfo.text);
                        object.put("list_type", actionInfo.count);
                        object.put("impression", actionInfo.filterWords);

                        if (!AppHelpers.isEmpty(session_id)) {
                            object.put("session_id", session_id);
                        }

                        if (!AppHelpers.isEmpty(actionInfo.logExtra)) {
                            JSONObject extra = new JSONObject(actionInfo.logExtra);
                            object.put("extra", extra);
                        }
                    }

                    //加入到列表
                    array.put(object);
                }
                LogUtil.debugWithTag("ImpressionHelper", "batchImpression: " + array.toString());

            } catch (Exception e) {
                LogUtil.warnWithTag("ImpressionHelper", "batch impression exception: " + e);
            }
        }

        // params gains "item_impression" only when at least one object was built.
        if (array.length() > 0) {
            try {
                params.put("item_impression", array);
            } catch (JSONException e) {
            }
        }
    }

    /** The app settings, then the account state and the splash ad settings. */
    @Override
    public void loadPrefs(Context context) {
        // The superclass settings load first; the account block runs only while the account
        // manager is not yet loaded, and the splash ad cache loads on every call.
        super.loadPrefs(context);
        AccountDataManager accountManager = AccountDataManager.getInstance();
        // loaded is set before reading, so a second call skips the account block even if the first
        // one failed partway.
        if (!accountManager.loaded) {
            accountManager.loaded = true;
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.ss.spipe_setting", 0);
            accountManager.isLogin = sharedPreferences.getBoolean("is_login", false);
            accountManager.userId = sharedPreferences.getLong("user_id", 0L);
            accountManager.sessionKey = sharedPreferences.getString("session_key", "");
            accountManager.userName = sharedPreferences.getString("user_name", "");
            accountManager.userGender = sharedPreferences.getInt("user_gender", 0);
            accountManager.screenName = sharedPreferences.getString("screen_name", "");
            accountManager.userVerified = sharedPreferences.getBoolean("user_verified", false);
            accountManager.avatarUrl = sharedPreferences.getString("avatar_url", "");
            accountManager.userDescription = sharedPreferences.getString("user_description", "");
            accountManager.userScore = sharedPreferences.getInt("user_score", 0);
            accountManager.isRecommendAllowed = sharedPreferences.getBoolean("is_recommend_allowed", false);
            accountManager.recommendHintMessage = sharedPreferences.getString("recommend_hint_message", "");
            accountManager.lastShowWeiboExpiredTime = sharedPreferences.getLong("last_show_weibo_expired_time", 0L);
            // Keeps login state and user id consistent: is_login true with user_id 0 becomes
            // logged out, and is_login false with user_id 42 drops the id to 0.
            if (accountManager.isLogin && accountManager.userId <= 0L) {
                accountManager.isLogin = false;
                accountManager.userId = 0L;
            } else if (!accountManager.isLogin && accountManager.userId > 0L) {
                accountManager.userId = 0L;
            }
            // loginVersion goes up once per load of the stored account.
            accountManager.loginVersion++;
            // platforms and publish_selected_platforms are comma lists of platform names. Example:
            // "a,b" marks platforms a and b as logged in; names with no matching platform are
            // ignored. One try covers both lists, so invalid expire_platforms JSON skips both.
            try {
                HashMap<String, String> map = new HashMap<>();
                String platforms = sharedPreferences.getString("platforms", null);
                String publishSelected = sharedPreferences.getString("publish_selected_platforms", null);
                String expirePlatforms = sharedPreferences.getString("expire_platforms", null);
                JSONObject expireJson;
                if (AppHelpers.isEmpty(expirePlatforms)) {
                    expireJson = new JSONObject();
                } else {
                    expireJson = new JSONObject(expirePlatforms);
                }
                if (!AppHelpers.isEmpty(platforms)) {
                    String[] names = platforms.split(",");
                    if (names != null && names.length > 0) {
                        for (String name : names) {
                            map.put(name, name);
                        }
                        for (Platform platform : accountManager.loginPlatforms) {
                            if (map.containsKey(platform.name)) {
                                platform.isLoggedIn = true;
                            }
                            // Expire times are read only inside the platforms branch, so they
                            // apply only when the platforms list is non-empty; a key absent or
                            // null in the JSON leaves lastSyncTime unchanged.
                            if (!expireJson.isNull(platform.name)) {
                                platform.lastSyncTime = expireJson.optLong(platform.name, -1L);
                            }
                        }
                    }
                }
                // The same map is reused for the publish selection, so it is cleared first to keep
                // login names from enabling platforms.
                map.clear();
                if (!AppHelpers.isEmpty(publishSelected)) {
                    String[] names = publishSelected.split(",");
                    if (names != null && names.length > 0) {
                        for (String name : names) {
                            map.put(name, name);
                        }
                        for (Platform platform : accountManager.loginPlatforms) {
                            if (map.containsKey(platform.name)) {
                                platform.isEnabled = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.debugWithTag("appsdk", "load selection exception: " + e);
            }
            // showed_platforms has its own try, so a failure here does not undo the flags set
            // above.
            try {
                HashMap<String, String> map = new HashMap<>();
                String showedPlatforms = sharedPreferences.getString("showed_platforms", null);
                if (!AppHelpers.isEmpty(showedPlatforms)) {
                    String[] names = showedPlatforms.split(",");
                    if (names != null && names.length > 0) {
                        for (String name : names) {
                            map.put(name, null);
                        }
                        for (Platform platform : accountManager.loginPlatforms) {
                            if (map.containsKey(platform.name)) {
                                platform.isShared = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.debugWithTag("appsdk", "load showed platform exception: " + e);
            }
            // authorizing is reset on every platform, whatever the stored lists say.
            Platform[] loginPlatforms = accountManager.loginPlatforms;
            // Any in-progress authorization flag from an earlier run is reset.
            for (int index = 0; index < loginPlatforms.length; index++) {
                loginPlatforms[index].authorizing = false;
            }
            String session = sharedPreferences.getString("session", null);
            LogUtil.debugWithTag("appsdk", "loadSession");
            // Move a stored session into a cookie and drop it from the preferences
            if (!AppHelpers.isEmpty(session)) {
                // The stored session becomes a sessionid cookie for the host and domain set here,
                // and the key is removed afterwards, so this runs once for each stored session.
                CookieManager cookieManager = CookieManager.getInstance();
                // Cookie dates need English day and month names in GMT, hence Locale.US and the
                // GMT time zone whatever the device locale.
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                // 2592000000 ms is 30 days from now; the Max-Age below is one second short of
                // that, 2591999 s.
                Date expires = new Date(System.currentTimeMillis() + 2592000000L);
                StringBuilder sb = new StringBuilder();
                sb.append("sessionid=").append(session);
                sb.append("; Domain=.sdkhost.example");
                sb.append("; expires=").append(format.format(expires));
                cookieManager.setCookie("http://i.sdkhost.example/",
                        sb.append("; Max-Age=2591999").append("; Path=/").toString());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("session");
                PrefsEditorHelper.apply(editor);
            }
            // The app log receives the user id and session key only for a positive user id, which
            // after the check above means a logged-in user.
            if (accountManager.userId > 0L) {
                AppLog.setUserId(accountManager.userId);
                AppLog.setSessionKey(accountManager.sessionKey);
            }
        }
        // Runs outside the loaded guard, so the splash ad cache reloads on every call.
        SplashAdManager.getInstance(context).loadLocalCache();
    }

    /** The app settings, then the account state. */
    @Override
    public void saveAllSettings(Context context) {
        // The account state is saved after the superclass settings, in the same order loadPrefs
        // reads them.
        super.saveAllSettings(context);
        AccountDataManager.getInstance().saveToPreferences(context);
    }

    /**
     * Shows an update hint at most once per delay window, and only after any pre-download delay
     * has passed. Does nothing while updateHintShown is set or when there is no update.
     */
    final void checkUpdateHint(Context context) {
        if (updateHintShown) {
            return;
        }

        UpdateHelper updateManager = UpdateHelper.getInstance();
        if (!updateManager.hasUpdate()) {
            return;
        }

        long now = System.currentTimeMillis();
        int versionCode = updateManager.getLatestVersionCode();

        // A new pre-download version restarts the delay clock at now and stores its parameters in
        // app_setting, so the delay continues across restarts.
        if (updateManager.isPreDownload()) {
            if (versionCode != preDownloadVersion) {
                // 新的预下载版本，记录预下载关键参数
                preDownloadVersion = versionCode;
                preDownloadDelayDays = updateManager.getPreDownloadDelayDays();
                preDownloadDelaySecond = updateManager.getPreDownloadDelaySecond();
                preDownloadStartTime = now;

                SharedPreferences.Editor editor = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
                editor.putInt("pre_download_version", preDownloadVersion);
                editor.putInt("pre_download_delay_days", preDownloadDelayDays);
                editor.putLong("pre_download_delay_second", preDownloadDelaySecond);
                editor.putLong("pre_download_start_time", preDownloadStartTime);
                PrefsEditorHelper.apply(editor);
            }

            if (LogUtil.isDebugEnabled()) {
                LogUtil.infoWithTag("UpdateHelper", "need pre download, version " + preDownloadVersion
                        + ", delay " + preDownloadDelayDays + ", delay s " + preDownloadDelaySecond + ", start " + preDownloadStartTime);
            }

            // 如果没开始下载，再开始
            if ((updateManager.getPreDownloadTask() == null) && NetworkUtils.isWifi(context)) {
                updateManager.startPreDownload();

                if (LogUtil.isDebugEnabled()) {
                    LogUtil.infoWithTag("UpdateHelper", "begin pre download");
                }
            }
        }

        // 如果有预下载延迟时间，需要等预下载期满
        if (preDownloadDelaySecond != -1) {
            // Seconds mode: with preDownloadDelaySecond 600, the hint waits until 600000 ms have
            // passed since preDownloadStartTime.
            if (updateManager.isPreDownload() && now - preDownloadStartTime < preDownloadDelaySecond * 1000) {
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.infoWithTag("UpdateHelper", "in ore download delay second");
                }
                return;
            }
        } else {
            // Days mode, used when the seconds value is -1: a delay of 3 days means 3 * 24 * 3600
            // * 1000 = 259200000 ms from the start.
            if (updateManager.isPreDownload() && now - preDownloadStartTime < preDownloadDelayDays * 24 * 3600 * 1000L) {
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.infoWithTag("UpdateHelper", "in pre download delay");
                }
                return;
            }
        }

        if (LogUtil.isDebugEnabled()) {
            LogUtil.infoWithTag("UpdateHelper", "hint version " + lastHintVersion
                    + ", delay " + hintVersionDelayDays + ", start " + lastHintTime);
        }

        // A version not hinted before resets the delay and last time to 0, so the next test passes
        // at once.
        if (versionCode != lastHintVersion) {
            hintVersionDelayDays = 0;
            lastHintTime = 0;
        }

        boolean showHint = false;
        // Example: hintVersionDelayDays 2 needs 172800000 ms since lastHintTime.
        long delayMills = hintVersionDelayDays * 24 * 3600 * 1000L;
        if ((now - lastHintTime) >= delayMills) {
            // Even after the delay, the hint needs Wi-Fi or an update that has already been
            // downloaded.
            if (NetworkUtils.isWifi(context) || updateManager.isUpdateDownloaded()) {
                showHint = true;
            }
        }

        if (showHint) {
            // Double the delay before the next hint, at most 16 days
            if (hintVersionDelayDays <= 0) {
                // Trace from a new version: 0 becomes 1, then 2, 4, 8, 16, and stays 16 after
                // that.
                hintVersionDelayDays = 1;
            } else {
                hintVersionDelayDays <<= 1;
                if (hintVersionDelayDays > 16) {
                    hintVersionDelayDays = 16;
                }
            }

            // Version, delay and time are stored together so the schedule continues after a
            // restart.
            lastHintVersion = versionCode;
            lastHintTime = now;

            SharedPreferences.Editor editor = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
            editor.putInt("last_hint_version", lastHintVersion);
            editor.putInt("hint_version_delay_days", hintVersionDelayDays);
            editor.putLong("last_hint_time", lastHintTime);
            PrefsEditorHelper.apply(editor);

            updateManager.showUpdateHint(context);
        }
    }

    /**
     * Resume variant: shows the hint only for an update that has already been downloaded, with no
     * day-delay or Wi-Fi test, and sets updateHintShown so checkUpdateHint stays quiet afterwards.
     */
    public final void checkUpdateHintOnResume(Context context) {
        updateHintShown = false;

        UpdateHelper updateManager = UpdateHelper.getInstance();
        if (!updateManager.hasUpdate()) {
            return;
        }

        long now = System.currentTimeMillis();
        int versionCode = updateManager.getLatestVersionCode();

        if (updateManager.isPreDownload()) {
            if (versionCode != preDownloadVersion) {
                // 新的预下载版本，记录预下载关键参数
                preDownloadVersion = versionCode;
                preDownloadDelayDays = updateManager.getPreDownloadDelayDays();
                preDownloadDelaySecond = updateManager.getPreDownloadDelaySecond();
                preDownloadStartTime = now;

                SharedPreferences.Editor editor = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
                editor.putInt("pre_download_version", preDownloadVersion);
                editor.putInt("pre_download_delay_days", preDownloadDelayDays);
                editor.putLong("pre_download_delay_second", preDownloadDelaySecond);
                editor.putLong("pre_download_start_time", preDownloadStartTime);
                PrefsEditorHelper.apply(editor);
            }

            // 如果没开始下载，再开始
            if ((updateManager.getPreDownloadTask() == null) && NetworkUtils.isWifi(context)) {
                updateManager.startPreDownload();
            }
        }

        // 如果有预下载延迟时间，需要等预下载期满
        if (preDownloadDelaySecond != -1) {
            if (updateManager.isPreDownload() && now - preDownloadStartTime < preDownloadDelaySecond * 1000) {
                return;
            }
        } else {
            if (updateManager.isPreDownload() && now - preDownloadStartTime < preDownloadDelayDays * 24 * 3600 * 1000L) {
                return;
            }
        }

        // Here the hint version and time are stored but hintVersionDelayDays is not changed.
        if (updateManager.isUpdateDownloaded()) {
            lastHintVersion = versionCode;
            lastHintTime = now;

            SharedPreferences.Editor editor = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
            editor.putInt("last_hint_version", lastHintVersion);
            editor.putLong("last_hint_time", lastHintTime);
            PrefsEditorHelper.apply(editor);

            updateManager.showUpdateHint(context);

            updateHintShown= true;
        }
    }

    /**
     * Supplied by each app subclass.
     */
    public abstract boolean isSessionValid();

    /**
     * Receives timestamps; instances are held in timeListeners.
     */
    public static interface TimeListener {
        public void onTimestamp(long timestamp);
    }

    // ---- event types the pages post and listen to
    public static final EventType ITEM_STATS_EVENT = spipeItemStateChangedType;
    /**
     * These names point at the same objects as the constants above, so code using either name
     * posts or listens on one event type.
     */
    public static final EventType TYPE_ITEM_STATUS_CHANGED = spipeItemStateChangedType;
    public static final EventType POP_UI_SHOW = popUiShowStateChangedType;
    public static final EventType UPDATE_DIGG_EVENT = diggBuryChangeType;
    public static final EventType diggUpdateEvent = diggBuryChangeType;
    public static final EventType FAVOR_EVENT = new EventType("TYPE_FAVOR_CHANGED");
    public static final EventType TYPE_COMMENT_ADDED = new EventType("TYPE_COMMENT_ADDED");
    public static final EventType commentPostedEvent = TYPE_COMMENT_ADDED;
    public static final EventType likeChangedEvent = new EventType("TYPE_LIKE_CHANGED");
    public static final EventType publisherEntranceEvent = new EventType("TYPE_PUBLISHER_ENTRANCE");
    public static final EventType videoListEvent = new EventType("TYPE_VIDEO_LIST_CHANGED");

    private static boolean confirmNetwork;

    public com.ss.android.account.follow.FollowManager followManager;
    public final List<Object> followListeners = new ArrayList<>();
    /** 1 when the server asks for the update check at start. */
    public int autoUpdateFlag;
    public int videoStatisticsFlags;
    private int trimMode;
    private int playUrlCheck;
    private int downloadStatusTracking;
    private int parseArticleDetail = 1;
    /** Activities of the app: created and not destroyed, started, resumed, and visible now. */
    public int foregroundCount;
    public int startedCount;
    public int resumedCount;
    public int visibleCount;
    /**
     * Makes registerActivity install the lifecycle callbacks only once for this instance.
     */
    private boolean lifecycleRegistered;

    /** Whether the user confirmed network use on the welcome screen (set by PushConfig). */
    public static void setConfirmNetwork(boolean confirm) {
        confirmNetwork = confirm;
    }

    public static boolean isConfirmNetwork() {
        return confirmNetwork;
    }

    /**
     * Same parsing and the same rules as parseActivityItems.
     */
    public static void parseOpReasons(String text, List<OpReason> targetList) {
        parseActivityItems(text, targetList);
    }

    /** Whether the user accepted the first-launch welcome (privacy) prompt; kept in app_setting. */
    public static boolean isWelcomeConfirmed(Context context) {
        if (context == null) return false;
        return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getBoolean("welcome_confirmed", false);
    }

    /**
     * A null context does nothing; the value is written with apply, so the write completes in the
     * background.
     */
    public static void setWelcomeConfirmed(Context context, boolean confirmed) {
        if (context == null) return;
        context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit().putBoolean("welcome_confirmed", confirmed).apply();
    }

    /**
     * Returns the same object as getAppContext.
     */
    public final AppInfo getAppInfo() {
        return getAppContext();
    }

    /**
     * The same database object packImpression uses for saving and loading impressions.
     */
    public final com.ss.android.database.DBHelper getDbHelper() {
        return getAbTestConfig();
    }

    /** The user agent of the app's own api requests: the web view's agent with the app name and version. */
    /** The agent for a page's own requests: the app's agent (the context and web view do not change it). */
    public String getCustomUserAgent(Context context, android.webkit.WebView webView) {
        return getCustomUserAgent();
    }

    /**
     * app is name + "/" + versionCode, or null without app info. Example: agent "A" and app "N/7"
     * give "A N/7"; an empty agent returns app alone, which can be null.
     */
    public String getCustomUserAgent() {
        String agent = UrlOpener.getUserAgent(context, null);
        AppInfo info = getAppContext();
        String app = info != null ? info.getAppName() + "/" + versionCode : null;
        if (AppHelpers.isEmpty(agent)) {
            return app;
        }
        return app != null ? agent + " " + app : agent;
    }

    /** The extra switches of the settings; called by applySettings. */
    final boolean applyExtraSettings(JSONObject json) {
        boolean dirty = false;
        int value;
        // auto_update, trim_mode and the keys after them fall back to their own current field, so
        // a missing key compares equal and leaves both the field and dirty unchanged.
        if ((value = json.optInt("auto_update", autoUpdateFlag)) != autoUpdateFlag) {
            autoUpdateFlag = value;
            dirty = true;
        }
        if ((value = json.optInt("video_statistics_flags", videoStatisticsFlag)) != videoStatisticsFlags) {
            videoStatisticsFlags = value;
            dirty = true;
        }
        if ((value = json.optInt("trim_mode", trimMode)) != trimMode) {
            trimMode = value;
            dirty = true;
        }
        if ((value = json.optInt("video_play_url_check", playUrlCheck)) != playUrlCheck) {
            playUrlCheck = value;
            dirty = true;
        }
        if ((value = json.optInt("download_status_tracking", downloadStatusTracking)) != downloadStatusTracking) {
            downloadStatusTracking = value;
            dirty = true;
        }
        if ((value = json.optInt("parse_article_detail", parseArticleDetail)) != parseArticleDetail) {
            parseArticleDetail = value;
            dirty = true;
        }
        return dirty;
    }

    /**
     * Any value above 0 counts as enabled; 0 and negative values count as disabled. The next three
     * checks use the same rule.
     */
    public boolean isTrimModeEnabled() {
        return trimMode > 0;
    }

    public boolean isPlayUrlCheckEnabled() {
        return playUrlCheck > 0;
    }

    public boolean isDownloadStatusTrackingEnabled() {
        return downloadStatusTracking > 0;
    }

    public boolean shouldParseArticleDetail() {
        // parseArticleDetail starts at 1, so this is true until settings set it to 0 or below.
        return parseArticleDetail > 0;
    }

    /** The update helper of the main screen, tied to its activity. */
    public void initUpdateHelper(Activity activity) {
        UpdateHelper.getInstance();
    }

    /** Counts the app's activities through the application's lifecycle callbacks, from the first registered activity on. */
    public void registerActivity(Activity activity) {
        // A null activity or an earlier registration returns at once.
        if (lifecycleRegistered || activity == null) {
            return;
        }
        lifecycleRegistered = true;
        // The activity passed in is counted once in each counter, because the callbacks only
        // report lifecycle steps that happen after registration.
        foregroundCount++;
        startedCount++;
        resumedCount++;
        visibleCount++;
        activity.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, android.os.Bundle state) {
                foregroundCount++;
            }

            @Override
            public void onActivityStarted(Activity a) {
                startedCount++;
                visibleCount++;
            }

            @Override
            public void onActivityResumed(Activity a) {
                resumedCount++;
            }

            @Override
            public void onActivityPaused(Activity a) {
                // Each decrement stops at 0, so a pause, stop or destroy with no matching earlier
                // increment cannot make a count negative.
                resumedCount = Math.max(0, resumedCount - 1);
            }

            @Override
            public void onActivityStopped(Activity a) {
                visibleCount = Math.max(0, visibleCount - 1);
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                foregroundCount = Math.max(0, foregroundCount - 1);
            }
        });
    }

    // ---- app log and update callbacks, handed on by AppCallbackDelegate

    /** Each app log event is counted in the session's impression time. */
    public void onLogEvent(long id, String event, JSONObject extra) {
        lastImpressionTime = System.currentTimeMillis();
    }

    /**
     * Keeps the session id as its decimal string.
     */
    public void onSessionStart(long sessionId) {
        sessionTag = String.valueOf(sessionId);
    }

    /** The app log server sent the app's settings. */
    public void onConfigReceived(JSONObject config) {
        // Null config is ignored, and onConfigUpdate runs only when applySettings reports that
        // something changed.
        if (config != null && applySettings(config)) {
            onConfigUpdate();
        }
    }

    /** A downloaded update is ready: the user is told at the next check. */
    public void onUpdateReady() {
        // Clearing the flag lets the next checkUpdateHint go past its first return and check
        // whether to show the hint.
        updateHintShown = false;
    }
}
