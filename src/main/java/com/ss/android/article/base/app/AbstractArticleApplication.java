/*
 * Base application class that wires app-wide services at startup and answers the base class's
 * identity queries from AppData and AbManager. The constructor opens a launch event.
 * loadDependAdapters reflectively attaches an action service and loads the RenderScript adapter,
 * and records failure in the static sInitialized flag that initPermissions exposes. onCreate
 * initializes the extend manager before the base onCreate. Then, in the main process only, it
 * registers services in the ServiceManager and sets up impressions, image loading and monitoring.
 * Other processes cancel the launch monitor and register nothing.
 */
package com.ss.android.article.base.app;

import android.net.http.HttpResponseCache;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.common.monitor.MonitorManager;
import com.bytedance.article.common.monitor.Monitors;
import com.bytedance.article.depend.manager.RenderScriptProxy;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.abtest.AbManager;
import com.ss.android.account.v2.AccountManager2;
import com.ss.android.account.v2.AccountService;
import com.ss.android.action.impression.ImpressionManager;
import com.ss.android.article.base.app.account.LoginDialogTextProvider;
import com.ss.android.article.base.feature.detail2.DetailNavigator;
import com.ss.android.article.base.feature.shrink.extend.ArticleBaseExtendManager;
import com.ss.android.article.base.monitor.LaunchMonitor;
import com.ss.android.article.base.prefs.SpMigrator;
import com.ss.android.article.common.action.ActionService;
import com.ss.android.article.common.action.ActionServiceProxy;
import com.ss.android.article.common.module.DetailFeatureServiceProxy;
import com.ss.android.common.extend.adapter.BaseExtendManager;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.image.ImageUtils;
import com.ss.android.newmedia.AppBase;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.depend.NewMediaDepend;
import com.ss.android.device.AppHelper;

import java.io.File;

abstract public class AbstractArticleApplication extends AppBase {

    // Cleared when the depend adapters fail to load.
    private static boolean sInitialized = true;

    public AbstractArticleApplication(final String packageName,
            final String appName, final String updateVersionCode,
            final int appId) {
        super(packageName, appName, updateVersionCode, appId);
        new Handler();
        // Opens the launch timing event that onCreate cancels in processes other than the main
        // one.
        LaunchMonitor.startEvent(10001);
    }

    /**
     * Suffix of the image content provider authority
     * ("content://com.ss.android.article.base.ImageProvider" + key + "1/"). Null or empty means
     * the aid is used instead.
     */
    private String providerKey;

    /** The running application, or null before it is created. */
    public static AbstractArticleApplication getInst() {
        // instanceof is false for null, so this yields null both when no instance is set and when
        // the instance is some other AppBase subclass.
        AppBase app = AppBase.getInstance();
        return app instanceof AbstractArticleApplication ? (AbstractArticleApplication) app : null;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    /** The AB client string sent with requests and logs. */
    public String getAbClient() {
        return AbManager.getInstance(this).getAbClient();
    }

    /**
     * Reports true unless loadDependAdapters hit a Throwable outside its inner reflective block; a
     * failure creating the action service is only logged and leaves this true.
     */
    public static boolean initPermissions() {
        return sInitialized;
    }

    @Override
    public final void startLocationInit() {
        super.startLocationInit();
        try {
            // Installs a 10 MiB (10 * 1024 * 1024 byte) HTTP response cache in a subdirectory of
            // the app cache dir; any failure is printed and ignored, so location init still
            // completes after the base call.
            HttpResponseCache.install(new File(ArticleFilter.getCacheDirPath(this), "ss-http-cache-v2"), 10 * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a six-part comma-separated code string from AppData settings, or null while settings
     * are not loaded. For example, night mode type 1, image crop enabled, online status 1,
     * highlight close set and escape count 0 give a1,c1,e1,f2,g2,f7. An exception midway returns
     * whatever was appended so far, possibly an empty string.
     */
    @Override
    public final String getAppKey() {
        StringBuilder sb = new StringBuilder();
        try {
            AppData appData = AppData.getInstance();
            if (!appData.settingsLoaded) {
                return null;
            }
            boolean showNightMode = appData.getNightModeType() == 1;
            boolean online = appData.onlineStatus == 1;
            boolean highlightClose = appData.isHighlightClose();
            boolean showEscape = appData.escapeCount > 0;
            sb.append(showNightMode ? "a1" : "a2");
            sb.append(",");
            // The c part is chosen in order: crop enabled gives c1; otherwise image flag bit 0
            // clear with image mode 2 gives c3; otherwise the search config is loaded and style 3
            // gives c4. Without night mode it is always c2.
            if (showNightMode && appData.isImageCropEnabled()) {
                sb.append("c1");
            } else if (showNightMode && !((appData.imageFlags & 1) > 0) && appData.imageMode == 2) {
                sb.append("c3");
            } else if (showNightMode) {
                android.support.a.a.AppHelpers.MoreHelpers.loadSearchConfig();
                sb.append(android.support.a.a.AppHelpers.MoreHelpers.searchStyle == 3 ? "c4" : "c2");
            } else {
                sb.append("c2");
            }
            sb.append(",");
            sb.append(online ? "e1" : "e2");
            sb.append(",");
            // The f and g parts can take their alternative values only when night mode type is 1.
            sb.append(showNightMode && highlightClose ? "f2" : "f1");
            sb.append(",");
            sb.append(showNightMode && showEscape ? "g1" : "g2");
            sb.append(",");
            sb.append("f7");
        } catch (Exception e) {
        }
        return sb.toString();
    }

    @Override
    public final long getInstallTime() {
        // Stays 0 when AppData throws.
        long installtime = 0;
        try {
            installtime = AppData.getInstance().getInstallTime();
        } catch (Exception e) {
        }
        return installtime;
    }

    @Override
    public final String getChannel() {
        AbManager abManager = AbManager.getInstance(this);
        // Null until AbManager has finished initializing, then the AB version string.
        return !abManager.initialized ? null : abManager.abVersion;
    }

    @Override
    public final String getDeviceModel() {
        return AbManager.getInstance(this).getAbGroup();
    }

    @Override
    public final String getLanguage() {
        // Returns the same AB client string as getAbClient.
        return AbManager.getInstance(this).getAbClient();
    }

    @Override
    public final void loadDependAdapters() {
        super.loadDependAdapters();
        try {
            ActionServiceProxy actionProxy = ActionServiceProxy.getInstance();
            final String actionServiceClass = "com.ss.android.wenda.WendaActionService";
            // Looks up the action service only when none is attached yet, so repeated calls keep
            // the first instance.
            if (actionProxy.service == null && !TextUtils.isEmpty(actionServiceClass)) {
                try {
                    final Class<?> actionServiceInstanceClass = Class.forName(actionServiceClass);
                    Object instane = actionServiceInstanceClass.newInstance();
                    // The class is built by its no-arg constructor and kept only if it implements
                    // ActionService; a missing class or failing constructor is logged here and
                    // does not clear sInitialized.
                    if (instane instanceof ActionService) {
                        actionProxy.service = (ActionService) instane;
                    }
                } catch (Throwable e) {
                    Log.d("DexParty", "load TopicDependManager exception: " + e);
                }
            }
            RenderScriptProxy.getInstance().loadAdapter();
        } catch (Throwable t) {
            // Reached only for failures outside the inner block, such as loading the RenderScript
            // adapter.
            sInitialized = false;
        }
    }

    @Override
    public void onCreate() {
        AppHelper.checkpoint();
        // The kill receiver is registered only outside debug mode, before any other setup.
        if (!isDebugMode) {
            registerKillReceiver();
        }
        BaseExtendManager extendManager = ArticleBaseExtendManager.getInstance();
        getApplicationContext();
        // Initialized before super.onCreate, so base initialization can already rely on the extend
        // manager.
        extendManager.init();
        super.onCreate();

        long time = System.currentTimeMillis();
        // Secondary processes stop the launch measurement and skip all service registration below.
        if (!ArticleFilter.isMainProcess(this)) {
            LaunchMonitor.cancel();
        } else {
            ServiceManager.registerService(com.ss.android.IAppData.class, AppData.getInstance());
            // Debug mode registers only the immersion checker and the new-media depend. The
            // account service, detail navigator, preference migration and pull-to-refresh style
            // are set up only in the non-debug branch.
            if (isDebugMode) {
                ServiceManager.registerService(StatusBarHelper.ImmersionChecker.class,
                        AppData.getInstance().getImmersionChecker());
                ArticleNewMediaDepend depend = new ArticleNewMediaDepend();
                ServiceManager.registerService(NewMediaDepend.class, depend);
                ServiceManager.registerService(com.ss.android.newmedia.config.ShareConfig.class, depend);
            } else {
                AccountService accountService = AccountManager2.getInstance();
                accountService.setDelegate(new LoginDialogTextProvider(this));
                ServiceManager.registerService(AccountService.class, accountService);
                // One ArticleNewMediaDepend instance serves as both the NewMediaDepend and the
                // ShareConfig service.
                ArticleNewMediaDepend newMediaDepend = new ArticleNewMediaDepend();
                ServiceManager.registerService(NewMediaDepend.class, newMediaDepend);
                ServiceManager.registerService(com.ss.android.newmedia.config.ShareConfig.class, newMediaDepend);
                ServiceManager.registerService(DetailNavigator.class,
                        DetailFeatureServiceProxy.getInstance().getDetailInfo());
                ServiceManager.registerService(StatusBarHelper.ImmersionChecker.class,
                        AppData.getInstance().getImmersionChecker());
                SpMigrator.migrate();
                PullToRefreshBase.setAnimationStyle(new ArticleLoadingLayoutFactory());
            }
            ImpressionManager.getInstance().listener = new ImpressionManager.JsonHelperImpl();
            AppHelper.checkpoint();
            MediaAppData mediaAppData = MediaAppData.getInstance();
            // Reads the Fresco monitor switch from the app_setting preferences, defaulting to 1,
            // and leaves the field untouched when MediaAppData has no context yet.
            if (mediaAppData.context != null) {
                mediaAppData.frescoMonitorSwitch = mediaAppData.context.getSharedPreferences("app_setting", 0)
                        .getInt("monitor_image_fresco_SWITCH", 1);
            }
            ImageUtils.init(this);
            AppHelper.checkpoint();
            MonitorManager monitorManager = Monitors.manager;
            MonitorManager.DefaultConfig config = new MonitorManager.DefaultConfig();
            // Keeps a config that was already set; the default is installed only when none exists.
            if (monitorManager.config == null) {
                monitorManager.config = config;
            }
            AppHelper.checkpoint();
            AppHelper.checkpoint();
        }
    }
}
