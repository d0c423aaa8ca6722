/*
 * Application subclass that runs startup in every process and splits the main process's work into
 * an immediate path and a deferred one. attachBaseContext turns a stored launch-optimisation flag
 * into three static booleans, and later steps branch on them. onCreate registers shared services.
 * In the main process with the optimisation on, it wraps DeferredStartTask in a
 * FeedFirstShowRunner, so startDeferred runs once: on the first feed show or after the timeout.
 * initComponents publishes the account, config, navigation and browser services before the late
 * components and the pull-to-refresh style.
 */
package com.ss.android.article.lite;

import android.app.UiModeManager;
import android.content.Context;

import com.bytedance.article.common.launchcrash.LaunchCrashMonitor;
import com.bytedance.article.common.launchcrash.service.AppLaunchCrashService;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.frameworks.base.service.ImplementationRegistry;
import com.bytedance.frameworks.base.service.ServiceRegistry;
import com.bytedance.ttstat.StartupMetrics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.BrowserProvider;
import com.ss.android.account.v2.AccountManager2;
import com.ss.android.account.v2.AccountService;
import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.article.base.app.AppConfigProvider;
import com.ss.android.article.base.app.BrowserClientFactory;
import com.ss.android.article.base.app.LoadingLayoutFactory;
import com.ss.android.article.base.app.account.LoginDialogTextProvider;
import com.ss.android.article.base.feature.detail2.DetailNavigator;
import com.ss.android.article.base.monitor.LaunchMonitor;
import com.ss.android.article.base.prefs.SpMigrator;
import com.ss.android.article.common.action.ActionServiceProxy;
import com.ss.android.article.common.event.ActionParams;
import com.ss.android.article.common.module.DetailFeatureServiceProxy;
import com.ss.android.article.lite.provider.AppProvider;
import com.ss.android.article.share.config.ShareConfig;
import com.ss.android.common.applog.AppLogHelper;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.device.AppHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.messagebus.EventBus;
import com.ss.android.newmedia.ValueProvider;
import com.ss.android.newmedia.config.AppConfigSource;
import com.ss.android.newmedia.message.MessageCenter;
import com.ss.android.newmedia.plugin.PluginInstaller;

import im.quar.autolayout.config.AutoLayoutConfig;

public class ArticleApplication extends AbstractArticleApplication {
    /** Launch optimisation on: deferred start runs after the first feed show or a timeout. */
    static boolean launchOptEnabled;
    /** Flag value 2: plugins are installed when the deferred start runs. */
    static boolean pluginInstallOnStart;
    /** Flag value 3: full optimisation mode. */
    static boolean launchOptFullMode;

    public static boolean isLaunchOptEnabled() {
        return launchOptEnabled;
    }

    public static boolean isPluginInstallOnStart() {
        return pluginInstallOnStart;
    }

    public static boolean isLaunchOptFullMode() {
        return launchOptFullMode;
    }

    static {
        // Runs once when the class is loaded, ahead of the constructor and attachBaseContext.
        AppHelper.warmUp();
    }

    public ArticleApplication() {
        // The four arguments go to the base class as they are, and StartupMetrics records the
        // start before any base context is attached.
        super("criticism_essay", "113", "essay-criticism-android", 11);
        StartupMetrics.recordApplicationStart(this);
        AppHelper.tearDown();
        ShareConfig.setAppId("");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Only the main process reads the stored flag. A flag of 0 or below turns everything off.
        // A flag of 1 turns on deferral alone, 2 adds plugin install on deferred start, and 3 adds
        // full mode. A flag of 4 or more acts like 1. Every other process gets deferral on with
        // both extras off.
        if (ArticleFilter.isMainProcess(this)) {
            int launchOptFlag = this.getPrefs().getInt("tt_lite_launch_opt_flag", 0);
            launchOptEnabled = launchOptFlag > 0;
            pluginInstallOnStart = launchOptFlag == 2;
            launchOptFullMode = launchOptFlag == 3;
        } else {
            launchOptEnabled = true;
            pluginInstallOnStart = false;
            launchOptFullMode = false;
        }

        // With the optimisation off, WelcomeSettings becomes the PushConfig and
        // LiteBrowserProvider is registered here, before onCreate runs.
        if (!launchOptEnabled) {
            WelcomeSettings.initDefaults();
            ImplementationRegistry.register(BrowserProvider.class, new LiteBrowserProvider());
        }

        StartupMetrics.recordApplicationStart(this);
        AppHelper.tearDown();
    }

    @Override
    protected final void initComponents() {
        AppHelper.tearDown();
        // WelcomeSettings is registered again whatever the flag, before super.initComponents runs.
        WelcomeSettings.initDefaults();
        AppHelper.tearDown();
        super.initComponents();
        AppHelper.tearDown();
        // The login dialog text delegate is set before the account manager is published, so
        // anything that finds it through ServiceRegistry gets it with the delegate in place.
        AccountService accountService = AccountManager2.getInstance();
        accountService.setDelegate(new LoginDialogTextProvider(this));
        ServiceRegistry.register(AccountService.class, accountService);
        AppHelper.tearDown();
        ServiceRegistry.register(AppConfigSource.class, new AppConfigProvider());
        AppHelper.tearDown();
        ServiceRegistry.register(DetailNavigator.class, DetailFeatureServiceProxy.getInstance().getDetailInfo());
        AppHelper.tearDown();
        AppHelper.tearDown();

        // Registered for every flag value, unlike LiteBrowserProvider, which attachBaseContext
        // adds only when the optimisation is off.
        ImplementationRegistry.register(BrowserProvider.class, new BrowserClientFactory());
        AppHelper.tearDown();

        AppHelper.tearDown();
        AutoLayoutConfig.init(this);
        AppHelper.tearDown();
        SpMigrator.migrate();
        AppHelper.tearDown();

        // A failure in message center setup is logged and swallowed, so initLateComponents and the
        // loading layout still run.
        try {
            MessageCenter.init();
            this.getApplicationContext();
            MessageCenter.handleAllowSettingsNotifyEnable();
        } catch (Exception e) {
            LogUtil.errorWithThrowable("ArticleApplication", "Failed to handleAllowSettingsNotifyEnable", e);
        }

        AppHelper.tearDown();
        this.initLateComponents();
        AppHelper.tearDown();
        PullToRefreshBase.setAnimationStyle(new LoadingLayoutFactory());
        AppHelper.tearDown();
    }

    @Override
    protected final void startDeferred() {
        super.startDeferred();
        this.loadComponents();
        // Only flag value 2 reaches this call. The update runs asynchronously for the main process
        // type, so startDeferred does not wait for it.
        if (pluginInstallOnStart) {
            PluginInstaller.updatePluginsAsync(this, ProcessType.MAIN, this, new boolean[]{false});
        }

    }

    @Override
    public final String getAppName() {
        // R here is the imported com.ss.android.essay.criticism.R, so the name comes from its fk
        // string, not from app_name in this package's R$string.
        return this.getResources().getString(R.string.fk);
    }

    @Override
    public void onCreate() {
        AppHelper.tearDown();
        if (ArticleFilter.isMainProcess(this)) {
            LaunchCrashMonitor.init(this, new AppLaunchCrashService());
        }

        StartupMetrics.recordApplicationCreate(this);
        // One AppProvider object backs both ValueProvider and MediaAppDataProvider. Both are
        // registered before super.onCreate, so they are already in the registry while it runs.
        AppProvider appProvider = new AppProvider();
        ServiceRegistry.register(ValueProvider.class, appProvider);
        ServiceRegistry.register(com.ss.android.newmedia.MediaAppDataProvider.class, appProvider);
        super.onCreate();
        // Non-main processes only register WelcomeSettings and skip the rest of the startup work.
        if (!ArticleFilter.isMainProcess(this)) {
            WelcomeSettings.initDefaults();
            AppHelper.tearDown();
        } else {
            try {
                // Class.forName initialises the named class and runs its static block. If the
                // class is absent, the exception is ignored and startup goes on.
                Class.forName("com.ss.android.article.base.utils.messageBus.customConfig.RegisterCustomTaskStatic");
            } catch (Exception e) {
                ;
            }

            StartupMetrics.registerLifecycleCallbacks(this, new StartupMetrics.VersionCodeProvider(this));
            StartupMetrics.recordApplicationOnCreate(this);
            ActionParams params = new ActionParams();
            ActionServiceProxy.getInstance().ran(this, params);
            AutoLayoutConfig.init(this, new AutoLayoutScaleAdapter(this));
            ((UiModeManager)this.getSystemService("uimode")).setNightMode(1);
            if (launchOptEnabled) {
                // If the base class holds a latch, the main thread waits on it before scheduling
                // the deferred start. An interrupt only prints the trace and continues.
                if (initLatch != null) {
                    try {
                        initLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                AppHelper.tearDown();
                // Built on the main thread, so its handler runs there too. The EventBus feed event
                // and the delayed message race, and the first to arrive calls startDeferred while
                // the second finds the runner done.
                FeedFirstShowRunner runner = new FeedFirstShowRunner(new DeferredStartTask(this));
                EventBus.register(runner);

                // 最长10秒后执行
                runner.handler.sendEmptyMessageDelayed(0, 10000);
                AppHelper.tearDown();
                // The delay is read from prefs in milliseconds. The default of 0 skips the sleep,
                // and any Throwable from the sleep is logged.
                if (launchOptEnabled && this.getPrefs() != null) {
                    long delayTime = this.getPrefs().getLong("tt_launch_delay_time", 0L);
                    if (delayTime > 0L) {
                        try {
                            LogUtil.infoWithTag("ArticleApplication", "Delay launch.");
                            Thread.sleep(delayTime);
                        } catch (Throwable e) {
                            LogUtil.errorWithThrowable("ArticleApplication", "Failed to sleep main thread.", e);
                        }

                    }
                }
            }

            AppLogHelper.setCallback(new AppLogHelper.DefaultCallback());
            LaunchMonitor.endEvent(10001);
            StartupMetrics.recordArticleApplicationTime(this);
            AppHelper.tearDown();
        }

    }
}
