/*
 * Starts and configures an Android application that runs in several processes. The constructor
 * stores the app name, flavor, key and id, and gives the plugin layer an adapter over this object;
 * onCreate does the start-up work. onCreate reads version numbers and the channel from package
 * info and metadata, passes them to the stat, header and AppLog components, and sets up push and
 * networking in every process. It then branches on the current process name: push, ad and message
 * processes get only their parts, and in onCreate only the main process goes on to the SDK,
 * location, settings and async preload set-up. Plugin install results come back through
 * onComplete. Until onCreate has filled the fields, the getters used by other modules return their
 * defaults (-1, "local", null).
 */
package com.ss.android.newmedia;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.common.monitor.EventLogger;
import com.bytedance.article.common.monitor.HeaderInfo;
import com.bytedance.article.common.monitor.MonitorManager;
import com.bytedance.article.common.monitor.VersionProvider;
import com.bytedance.article.common.network.ArticleNetworkClient;
import com.bytedance.article.bridge.FileCopier;
import com.bytedance.article.bridge.HostMarker;
import com.bytedance.article.bridge.ModuleMarker;
import com.bytedance.article.bridge.PluginMarker;
import com.bytedance.article.bridge.ServiceLocator;
import com.bytedance.article.bridge.ServiceMarker;
import com.bytedance.article.depend.manager.AccountProxy;
import com.bytedance.article.depend.manager.AliPayProxy;
import com.bytedance.article.depend.manager.DownloadProxy;
import com.bytedance.article.depend.manager.FileProxy;
import com.bytedance.article.depend.manager.GsonProxy;
import com.bytedance.article.depend.manager.PayProxy;
import com.bytedance.article.depend.manager.RenderScriptProxy;
import com.bytedance.article.depend.manager.ShareProxy;
import com.bytedance.common.plugin.faces.LiteConstants;
import com.bytedance.common.plugin.faces.LiteProxy;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.bytedance.common.plugin.interfaces.alipay.IAliPay;
import com.bytedance.common.plugin.interfaces.pushmanager.HttpMonitorServerWorker;
import com.bytedance.common.plugin.interfaces.pushmanager.IMessageContext;
import com.bytedance.common.plugin.interfaces.pushmanager.MessageConstants;
import com.bytedance.common.plugin.interfaces.pushmanager.classhandle.PushClassLoader;
import com.bytedance.common.plugin.interfaces.pushmanager.classhandle.PushClassTest;
import com.bytedance.common.plugin.interfaces.pushmanager.client.OpenUrlReceiverUtil;
import com.bytedance.common.plugin.interfaces.pushmanager.client.SsPushManager;
import com.bytedance.common.utility.CommonHttpClient;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.reflect.Reflector;
import com.bytedance.frameworks.baselib.network.http.HttpConfig;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.config.TTNetConfig;
import com.bytedance.ttnet.http.TTNetHttpRequest;
import com.bytedance.ttstat.StartupMetrics;
import com.squareup.picasso.Picasso;
import com.ss.android.HostService;
import com.ss.android.account.AccountCleanupTask;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.PlatformExpiredConfig;
import com.ss.android.action.ActionSettings;
import com.ss.android.command.MessageCallback;
import com.ss.android.common.AppInfo;
import com.ss.android.common.app.AppCallbackRegistry;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogHelper;
import com.ss.android.common.applog.ProcessLogHelper;
import com.ss.android.common.config.ConfigProvider;
import com.ss.android.common.dialog.DialogConfig;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.common.stat.StatAgent;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.MetaInfoReader;
import com.ss.android.config.app.AppConfig;
import com.ss.android.image.ImageUtils;
import com.ss.android.logconfig.impl.DefaultLogConfig;
import com.ss.android.newmedia.browser.AppCallbackDelegate;
import com.ss.android.newmedia.browser.SafeMessageCallback;
import com.ss.android.newmedia.download.DownloadHelper;
import com.ss.android.newmedia.feedback.FeedbackManager;
import com.ss.android.newmedia.message.MessageCenter;
import com.ss.android.newmedia.message.MessageDependImpl;
import com.ss.android.newmedia.net.NetDependAdapter;
import com.ss.android.newmedia.net.cronet.CronetDependAdapter;
import com.ss.android.newmedia.plugin.PluginConfig;
import com.ss.android.newmedia.plugin.PluginDependAdapter;
import com.ss.android.newmedia.plugin.PluginInstaller;
import com.ss.android.newmedia.sdk.AdSdkInit;
import com.ss.android.newmedia.sdk.ImageSdkInit;
import com.ss.android.newmedia.sdk.OpenSdkInit;
import com.ss.android.newmedia.sdk.ShareSdkInit;
import com.ss.android.newmedia.sdk.VideoSdkInit;
import com.ss.android.newmedia.sdk.WebSdkInit;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.push.window.oppo.OppoWindowHandler;
import com.ss.android.push.window.oppo.OppoWindowManager;
import com.ss.android.sdk.SdkConfig;
import com.ss.android.splashad.AdServiceProxy;
import com.ss.android.splashad.AppAdService;
import com.ss.android.essay.base.AppSettings;
import com.ss.android.device.AppHelper;
import com.ss.android.update.UpdateHelper;

import im.quar.autolayout.R;

import java.io.File;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single application object. onCreate assigns the static instance inherited from
 * BaseApplication, and getInstance casts it back. The implemented interfaces let network, push,
 * log and plugin code ask for app facts and call back into it without knowing the subclass.
 */
public abstract class AppBase extends BaseApplication
  implements VersionProvider, HttpMonitorServerWorker, IMessageContext, AppCallbackRegistry.ContextCallback, ProcessLogHelper.Callback, PluginInstaller.InstallCallback
{
  /**
   * Selects between the two start-up paths in onCreate. When true, as it is here, the main process
   * uses the async load executor and initLatch, and no kill receiver is registered. When false,
   * the SDK, dependency and location set-up runs inline on the main thread.
   */
  public static boolean isDebugMode = true;
  /**
   * Read only on the debug path of onCreate. When true, the main process swaps in the push class
   * loader instead of calling initSdkModules and the main plugin update.
   */
  public static boolean useHackClassLoader = false;
  public static boolean IS_MINI_APP = false;
  /**
   * When false, initSettingsStore turns push on after its other check. To have any effect,
   * setShouldForceInit must be called before the non-debug path of onCreate reaches
   * initSettingsStore.
   */
  private static boolean shouldForceInit = true;

  /**
   * Static, so one value per process. initDeviceId fills it from the telephony service, onCreate
   * turns a null into an empty string, and getSignature returns it.
   */
  private static String deviceId;
  /**
   * Volatile so that the double-checked lazy load in getAppSettings publishes the fully built
   * preferences object to other threads.
   */
  private volatile SharedPreferences appSettings;
  /**
   * Keeps "local" unless the channel metadata entry read in onCreate is non-empty.
   */
  private String channel = "local";
  /**
   * Created with a count of 1 only in the main process on the debug path of onCreate; in every
   * other process and path it stays null.
   */
  public CountDownLatch initLatch;
  /**
   * Built only alongside initLatch: 3 threads on devices with 4 or more cores, otherwise 2.
   */
  private ThreadPoolExecutor asyncLoadExecutor;
  /**
   * The channel that is reported. onCreate sets it to channel, and readChannelFromApk may then
   * extend it to channel + "_" + sub. getTweakedChannel falls back to channel while it is null.
   */
  private String tweakedChannel = null;
  /**
   * Comes from SS_VERSION_CODE metadata. A value of -1 or 0 is replaced by the package
   * versionCode, or by 1 when package info is missing.
   */
  private int versionCode = -1;
  private String versionName;
  /**
   * Comes from UPDATE_VERSION_CODE metadata and stays -1 if that read throws.
   */
  private int updateVersionCode = -1;
  /**
   * Starts as the package versionCode, then onCreate raises it to updateVersionCode / 10 when that
   * is larger.
   */
  private int packageVersionCode = -1;
  private String packageVersionName = "";
  /**
   * Bound to the looper of the thread that constructs the object. handleOpenUrl posts its open-URL
   * work through it.
   */
  protected final Handler mainHandler = new Handler();
  /**
   * Both hook objects go to TTNetInit.init in initTtNet, and the same instances are reused each
   * time initTtNet runs.
   */
  private final HttpConfig.RequestHook<TTNetHttpRequest> requestCallbacks = new HttpConfig.RequestHook();
  private final HttpConfig.ResponseHook<TTNetHttpRequest> responseCallbacks = new HttpConfig.ResponseHook();

  /**
   * Set once by the constructor. appId is returned by getAid and passed to HeaderInfo and AppLog,
   * appKey is returned by getRegion, and in the main process appFlavor is copied to
   * AppHelpers.appFlavor.
   */
  private String appKey; private int appId; private String appName; private String appFlavor;

  /**
   * Delegates to the full constructor with app id 0.
   */
  protected AppBase(String paramString1, String paramString2, String paramString3)
  {
    this(paramString1, paramString2, paramString3, 0);
  }

  /**
   * Runs before onCreate. The plugin depend is set here, so plugin code has this adapter from the
   * start. A failure in that block is printed instead of thrown, so construction still completes.
   */
  public AppBase(String paramString1, String paramString2, String paramString3, int paramInt)
  {
    AppHelper.create();

    AppHelper.create();

    StartupMetrics.recordApplicationEnd(this);

    this.appName = paramString1;
    this.appFlavor = paramString2;
    this.appKey = paramString3;
    this.appId = paramInt;
    try
    {
      AppHelper.resetDefArgs();

      PluginConfig.setDepend(PluginDependAdapter.getInstance((AppInfo) this));

      AppHelper.resetDefArgs();
    }
    catch (Throwable localThrowable) {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Builds the monitor header from the app context, adds device_id when the server device id is
   * known, and logs the header if it is non-empty. It then initializes MonitorCommon with that
   * header and disables EventLogger. It needs BaseApplication.instance to be non-null, which
   * onCreate ensures.
   */
  public static void reportHeaderInfo()
  {
    JSONObject localJSONObject = new JSONObject();
    HeaderInfo.fillHeader(localJSONObject, BaseApplication.instance.getApplicationContext());
    if (!android.support.a.a.AppHelpers.isEmpty(AppLog.getServerDeviceId())) {
      // A failed put only loses the device id; the rest of the header is still used.
      try {
        localJSONObject.put("device_id", AppLog.getServerDeviceId());
      }
      catch (Exception localException) {
        localException.printStackTrace();
      }

    }

    if (localJSONObject.length() > 0) {
      LogUtil.infoWithTag("headerInfo", localJSONObject.toString());
    }
    MonitorCommon.init(BaseApplication.instance.getApplicationContext(), localJSONObject, new MonitorCommon.DefaultConfig());

    EventLogger.setEnabled(false);
  }

  /**
   * Installs the location provider bound to this app, then starts location. It is called from
   * initCoreModules and, in the main process, from onComplete after the lite plugin installs, so
   * location can be started more than once.
   */
  private void initEventCenter()
  {
    LocationHelper.setProvider(new LocationHelper.Provider(this));

    LocationHelper.start(getApplicationContext());
  }

  /**
   * Fills static hooks in AppHelpers that other modules read: the misc prefs name, the download
   * depend and the config provider. It must run before any code that uses those hooks.
   */
  private void initDependencies() {
    android.support.a.a.AppHelpers.miscConfigPrefsName = "misc_config";
    android.support.a.a.AppHelpers.downloadDepend = DownloadHelper.createDepend(this);
    android.support.a.a.AppHelpers.configProvider = new ConfigProvider(this);
  }

  /**
   * A failing setDepend is printed but init still runs, so TTNet may start without the adapter.
   * onCreate calls this in every process, and initCoreModules calls it again.
   */
  private void initTtNet() {
    try {
      TTNetInit.setDepend(NetDependAdapter.getInstance());
    } catch (Throwable localThrowable) {
      localThrowable.printStackTrace();
    }

    TTNetInit.init(this, this.requestCallbacks, this.responseCallbacks, MessageCallback.getInstance());
  }

  /**
   * Looks for a system account whose type is the package name and whose name equals the app's
   * label string. It returns null when the label or package name is empty, when no account
   * matches, or on any throwable, such as getString failing for a label resource of 0. onCreate
   * passes a found account to AppLog.
   */
  final Account getAppAccount()
  {
    try {
      AccountManager localAccountManager = AccountManager.get(this);
      String str1 = getPackageName();
      String str2 = getString(getApplicationInfo().labelRes);
      if ((TextUtils.isEmpty(str2)) || (TextUtils.isEmpty(str1)))
        return null;

      Account[] arrayOfAccount = localAccountManager.getAccountsByType(str1);
      int i = arrayOfAccount.length;
      for (int j = 0; j < i; j++) {
        Account localAccount = arrayOfAccount[j];
        if ((localAccount != null) && (str2.equals(localAccount.name)))
          return localAccount;
      }
      return null;
    }
    catch (Throwable localThrowable) {
      LogUtil.error("error to get account");
      localThrowable.printStackTrace();
      return null;
    }
  }

  /**
   * Constructs AppConfig for the side effects of its constructor only. Exceptions are dropped, so
   * a failure does not stop start-up.
   */
  private static void initAppConfig()
  {
    try {
      new AppConfig();
    } catch (Exception localException) {
    }
  }

  /**
   * Turns on verbose logging and sets the lite log level to 2 when debug.flag exists at <external
   * storage>/Android/data/<package>/cache/debug.flag. Any error while checking storage counts as
   * no flag.
   */
  private void initDebugLogging() {
    int i = 0;
    try {
      String str1 = getPackageName();
      String str2 = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + str1 + "/cache/";

      File localFile = new File(str2 + "debug.flag");
      if (localFile.exists()) {
        i = 1;
      }
    }
    catch (Exception localException) {
    }

    if (i != 0) {
      LogUtil.enableVerbose();
      LiteConstants.setLogLevel(2);
    }
  }

  // The "2345" channel build carries its sub channel in an APK entry named META-INF/channel_<sub>_...
  private void readChannelFromApk()
  {
    // Every other channel returns here at once, leaving tweakedChannel equal to channel as
    // onCreate set it.
    if (!"2345".equals(this.channel)) {
      return;
    }
    String str1 = null;
    ZipFile localZipFile = null;
    try
    {
      String str2 = getApplicationInfo().sourceDir;

      localZipFile = new ZipFile(str2);
      Enumeration localEnumeration = localZipFile.entries();

      while (localEnumeration.hasMoreElements()) {
        // Only the first entry that starts with the prefix is used: the loop breaks after it even
        // when its name has too few parts.
        String str3 = ArticleFilter.normalizeName(((ZipEntry)localEnumeration.nextElement()).getName());

        if (!str3.startsWith("META-INF/channel_")) {
          continue;
        }
        // Splits into at most 4 parts and takes index 2. For example,
        // "META-INF/channel_2345_sub01" gives "META-INF/channel", "2345" and "sub01", so the
        // candidate is "sub01". A name with only one underscore gives fewer than 3 parts and no
        // candidate.
        String[] arrayOfString = str3.split("_", 4);
        if ((arrayOfString != null) && (arrayOfString.length >= 3)) {
          str1 = arrayOfString[2];
        }

        break;
      }
    }
    catch (Exception localException)
    {
    }
    finally
    {
      if (localZipFile != null)
        try {
          localZipFile.close();
        }
        catch (Exception localException1)
        {
        }

    }
    // Accepts 1 to 49 characters, each an ASCII letter, a digit or '-'; anything else leaves
    // tweakedChannel unchanged. With channel "2345" and candidate "sub01", tweakedChannel becomes
    // "2345_sub01".
    if ((str1 == null) || (str1.length() <= 0) || (str1.length() >= 50)) {
      return;
    }
    boolean bool = true;
    for (int i = 0; i < str1.length(); i++) {
      char c = str1.charAt(i);
      if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) || ((c >= '0') && (c <= '9')) || (c == '-'))
        continue;
      bool = false;
      break;
    }
    if (bool) {
      this.tweakedChannel = this.channel + "_" + str1;
    }
  }

  /**
   * onCreate goes through this wrapper, so no throwable from adapter loading can abort application
   * start-up.
   */
  private void loadDependAdaptersSafely()
  {
    try {
      loadDependAdapters();
    } catch (Throwable localThrowable) {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Calls getInstance on each singleton so it is created on the calling thread, in this order:
   * message center, feedback, monitor, platform expiry config, action settings.
   */
  private static void initSdkModules() {
    MessageCenter.getInstance();

    FeedbackManager.getInstance();

    MonitorManager.getInstance();

    PlatformExpiredConfig.getInstance();

    ActionSettings.getInstance();
  }

  /**
   * Appends a product token and versionName to the system http.agent value. An empty http.agent is
   * returned as it is, an empty version leaves the agent plain, and any throwable gives a fixed
   * fallback string. It reads versionName, so it must run after onCreate has set it.
   */
  private String buildUserAgent() {
    String str1;
    try {
      str1 = System.getProperty("http.agent");
      if (!android.support.a.a.AppHelpers.isEmpty(str1)) {
        String str2 = getVersion();
        if (!android.support.a.a.AppHelpers.isEmpty(str2)) {
          str1 = str1 + " NewsArticle/" + str2;
        }
      }
    }
    catch (Throwable localThrowable)
    {
      str1 = "NewsArticle/xxx";
    }
    return str1;
  }

  // Turns a number such as 567 into "5.6.7".
  private static String formatVersion(int paramInt, String paramString) {
    try {
      StringBuilder localStringBuilder = new StringBuilder();
      while (paramInt > 0) {
        int i = paramInt % 10;
        paramInt /= 10;
        localStringBuilder.insert(0, i);
        if (paramInt > 0)
          localStringBuilder.insert(0, ".");
      }
      paramString = localStringBuilder.toString();
    }
    catch (Throwable localThrowable)
    {
    }
    return paramString;
  }

  /**
   * Copies the timing and byte counters of a TTNet request into the JSON under fixed keys; the
   * "download" key records whether the backup URL was used. A null request leaves the JSON
   * untouched. A JSONException stops at the failing key, and the keys written before it stay in
   * the object.
   */
  public static void putTimingInfo(TTNetHttpRequest paramTTNetHttpRequest, JSONObject paramJSONObject)
  {
    if (paramTTNetHttpRequest == null) {
      return;
    }
    try {
      paramJSONObject.put("requestStart", paramTTNetHttpRequest.requestStart);
      paramJSONObject.put("responseBack", paramTTNetHttpRequest.responseBack);
      paramJSONObject.put("completeReadResponse", paramTTNetHttpRequest.completeReadResponse);
      paramJSONObject.put("requestEnd", paramTTNetHttpRequest.requestEnd);
      paramJSONObject.put("recycleCount", paramTTNetHttpRequest.recycleCount);
      paramJSONObject.put("timing_dns", paramTTNetHttpRequest.timingDns);
      paramJSONObject.put("timing_connect", paramTTNetHttpRequest.timingConnect);
      paramJSONObject.put("timing_ssl", paramTTNetHttpRequest.timingSsl);
      paramJSONObject.put("timing_send", paramTTNetHttpRequest.timingSend);
      paramJSONObject.put("timing_waiting", paramTTNetHttpRequest.timingWaiting);
      paramJSONObject.put("timing_receive", paramTTNetHttpRequest.timingReceive);
      paramJSONObject.put("timing_total", paramTTNetHttpRequest.timingTotal);
      paramJSONObject.put("timing_isSocketReused", paramTTNetHttpRequest.isSocketReused);
      paramJSONObject.put("timing_totalSendBytes", paramTTNetHttpRequest.totalSendBytes);
      paramJSONObject.put("timing_totalReceivedBytes", paramTTNetHttpRequest.totalReceivedBytes);
      paramJSONObject.put("timing_remoteIP", paramTTNetHttpRequest.remoteIp);

      String str = paramTTNetHttpRequest.backupUrl;

      paramJSONObject.put("trace_cache", "");
      paramJSONObject.put("download", paramTTNetHttpRequest.useBackupUrl);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  /** The channel the build was made for (before any sub channel). */
  public String getBuildChannel() {
    return this.channel;
  }

  /**
   * Only meaningful after onCreate has assigned instance; before that it can return null.
   */
  public static AppBase getInstance() {
    return (AppBase) instance;
  }

  public static void setShouldForceInit(boolean paramBoolean) {
    shouldForceInit = paramBoolean;
  }

  /**
   * Installs the dialog provider and the default permission handler as static hooks. Called from
   * initCoreModules and from the non-debug main-process path.
   */
  private static void initPermissions() {
    DialogConfig.setProvider(new DialogProvider());

    PermissionManager.setHandler(new PermissionManager.DefaultHandler());
  }

  /**
   * Registers a receiver for the kill-application action. A registration failure is logged and
   * start-up continues. onCreate calls this only when isDebugMode is false.
   */
  public final void registerKillReceiver() {
    KillReceiver localKillReceiver = new KillReceiver();
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("com.ss.android.newmedia.killApplication");
    try {
      registerReceiver(localKillReceiver, localIntentFilter);
    } catch (Throwable localThrowable) {
      LogUtil.handleThrowable(localThrowable);
    }
  }

  /**
   * Install callback passed to PluginInstaller.updatePlugins. It first registers the cronet
   * adapter when that plugin is installed. If the lite plugin is installed, the main process
   * checks the main push classes (switching to the hacked class loader when the check throws),
   * starts push, location and the message center plugin hook, and reports both installs. Processes
   * whose names end in push or pushservice start push and check their own classes. Other
   * throwables are printed and rethrown.
   */
  @Override
  public final void onComplete()
    throws Throwable
  {
    if (LogUtil.isDebugEnabled()) {
      LogUtil.debugWithTag("Plugin", "onPluginInstallFinished process" + ArticleFilter.getCurProcessName(this));
    }
    try
    {
      if (PluginInstaller.isCronetPluginInstalled())
        CronetDependAdapter.registerAdapter();
    }
    catch (Throwable localThrowable2) {
      localThrowable2.printStackTrace();
    }

    try {
      if (PluginInstaller.isLitePluginInstalled())
        if (ArticleFilter.isMainProcess(this)) {
          try {
            PushClassTest.testMainClass();
          } catch (Throwable localThrowable4) {
            PushClassLoader.hackClassLoader(this);
          }

          SsPushManager.inst().initPushOnApplication(this, this);

          initEventCenter();

          MessageCenter localMessageCenter = MessageCenter.getInstance();

          boolean[] arrayOfBoolean = new boolean[1]; arrayOfBoolean[0] = true;

          localMessageCenter.handlePluginInstalled();

          PluginInstaller.reportInstall(this, "com.bytedance.common.plugin.lite");
          PluginInstaller.reportInstall(this, "com.bytedance.common.plugin.cronet");
        }
        else {
          String str = ArticleFilter.getCurProcessName(this);

          // A name ending in "pushservice" does not end in "push", so the two checks below select
          // different processes.
          if ((str != null) && ((str.endsWith("push")) || (str.endsWith("pushservice"))))
          {
            if (str.endsWith("push")) {
              try {
                SsPushManager.inst().initPushOnApplication(this, this);

                PushClassTest.testPushClass();
              } catch (Throwable localThrowable3) {
                localThrowable3.printStackTrace();

                // Ends this push process when push set-up or its class check throws, rather than
                // leaving it running without working push classes.
                android.os.Process.killProcess(android.os.Process.myPid());
              }
            } else if (str.endsWith("pushservice")) {
              try {
                SsPushManager.inst().initPushOnApplication(this, this);

                PushClassTest.testPushServiceClass();
              } catch (Throwable localThrowable1) {
                localThrowable1.printStackTrace();

                android.os.Process.killProcess(android.os.Process.myPid());
              }
            }
          }
        }
    }
    catch (Throwable localThrowable5)
    {
      localThrowable5.printStackTrace();

      throw localThrowable5;
    }
  }

  /**
   * Double-checked lazy load under this object's lock, so concurrent callers all get the same
   * private "app_setting" preferences; mode 0 is MODE_PRIVATE.
   */
  public final SharedPreferences getAppSettings()
  {
    if (this.appSettings == null)
      synchronized (this) {
        if (this.appSettings == null) {
          this.appSettings = getSharedPreferences("app_setting", 0);
        }
      }

    return this.appSettings;
  }

  @Override
  public final String getVersionName()
  {
    return this.versionName;
  }

  /**
   * Context callback, registered with AppCallbackRegistry in the main process during onCreate. It
   * initializes BaseAppData with the given context.
   */
  @Override
  public final void onContextAvailable(Context paramContext)
  {
    if (LogUtil.isDebugEnabled()) {
      LogUtil.debugWithTag("Non-MessageProcess", "BaseAppData.inst().tryInit");
    }
    BaseAppData.getAppData().onCreate(paramContext);
  }

  /**
   * Fills paramMap from a saved JSON string that AppHelpers.getSavedValue returns for key 1. A
   * null context or an empty saved value leaves the map untouched, and exceptions are dropped.
   */
  @Override
  public final void collectSsids(Context paramContext, Map<String, String> paramMap)
  {
    if (LogUtil.isDebugEnabled()) {
      LogUtil.debugWithTag("NetUtil", "getSSIDs");
    }
    if (paramContext == null) {
      return;
    }
    if (LogUtil.isDebugEnabled()) {
      LogUtil.debugWithTag("PushService", "getSSIDs start");
    }
    try
    {
      String str = android.support.a.a.AppHelpers.getSavedValue(paramContext, 1);

      if (!android.support.a.a.AppHelpers.isEmpty(str)) {
        android.support.a.a.AppHelpers.jsonToMap(str, paramMap);
      }
    } catch (Exception localException) {
    }
  }

  /** The version code read at start-up (the same as getVersionCode for this build). */
  public final int getVersionCode2() {
    return this.versionCode;
  }

  @Override
  public final int getUpdateVersionCode() {
    return this.updateVersionCode;
  }

  @Override
  public final int getManifestVersionCode() {
    return this.packageVersionCode;
  }

  /**
   * Sets up the SDK config first. Only when isDebugMode is set does it start location: directly
   * when the async switch pref is 0, otherwise on a LocationInitThread (the pref defaults to 1).
   * If reading the pref throws, i stays 0 and location starts directly.
   */
  public void startLocationInit()
  {
    int i = 0;
    SdkConfig.setOption(AppSettings.getInstance().sdkOption);
    SdkConfig.init(this);
    if (isDebugMode) {
      AppHelper.resetDefArgs();
      try {
        i = getSharedPreferences("app_setting", 0).getInt("location_gaode_asynchronous_switch", 1);
      } catch (Throwable localThrowable) {
      }
      if (i == 0)
        LocationHelper.start(this);
      else {
        new LocationInitThread(this).start();
      }
      AppHelper.resetDefArgs();
    }
  }

  @Override
  public String getAppKey() {
    return null;
  }

  @Override
  public long getInstallTime() {
    return 0L;
  }

  @Override
  public int getAid() {
    return this.appId;
  }

  @Override
  public String getAppName() {
    return this.appName;
  }

  @Override
  public Context getBaseContext() {
    return super.getBaseContext();
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public String getTweakedChannel() {
    return this.tweakedChannel != null ? this.tweakedChannel : this.channel;
  }

  @Override
  public String getVersion() {
    return this.versionName;
  }

  @Override
  public int getVersionCode() {
    return this.versionCode;
  }

  /** The channel from the app's metadata (meta_umeng_channel). */
  @Override
  public String getChannel()
  {
    return this.channel;
  }

  /** The channel the app reports (the metadata channel, adjusted by the apk's own channel file). */
  @Override
  public String getChannel2()
  {
    return getTweakedChannel();
  }

  /**
   * Called by the local HTTP server worker that onCreate registers through OpenUrlReceiverUtil.
   * Empty URLs are ignored. A JSON failure skips only the stat event; the open is still posted to
   * mainHandler, so it runs on that handler's thread and not on the caller's.
   */
  @Override
  public void handleOpenUrl(String paramString) {
    Log.d("LocalHttpd", "handleOpenUrl() called with: openUrl = [" + paramString + "]");
    if (TextUtils.isEmpty(paramString)) {
      return;
    }
    try {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("url", paramString);
      StatAgent.onEvent(this, "local_http_server", "handle_open_url", -1L, -1L, localJSONObject);
    }
    catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
    }
    this.mainHandler.post(new OpenUrlRunnable(this, paramString));
  }

  @Override
  public String getDeviceModel()
  {
    return null;
  }

  @Override
  public String getLanguage() {
    return null;
  }

  /**
   * Fills each proxy's delegate only while it is null. It loads the named class by reflection,
   * creates it with the no-argument constructor, and keeps it only if it has the expected
   * interface. A missing class or wrong type is logged and the delegate stays null, so callers of
   * each proxy must cope with no delegate. Calling this again skips delegates that are already
   * set.
   */
  public void loadDependAdapters() {
    try {
      GsonProxy localGsonProxy = GsonProxy.getInstance();
      if ((localGsonProxy.delegate == null) && (!TextUtils.isEmpty("com.ss.android.article.base.app.m")))
      {
        try
        {
          Object localObject1 = Class.forName("com.ss.android.article.base.app.m").newInstance();
          if ((localObject1 instanceof ServiceLocator)) {
            localGsonProxy.delegate = ((ServiceLocator)localObject1);
          }
        } catch (Throwable localThrowable1) {
          Log.d("DexParty", "load GsonDependManager exception: " + localThrowable1);
          // With debug logging on, this failure is rethrown as IllegalArgumentException; the outer
          // catch prints it, and every adapter after this one is skipped.
          if (LogUtil.isDebugEnabled())
            throw new IllegalArgumentException(localThrowable1);
        }
      }
      if ((android.support.a.a.AppHelpers.umengAgent == null) && (!TextUtils.isEmpty("u.aly.UmengAgent")))
        try {
          Object localObject1 = Class.forName("u.aly.UmengAgent").newInstance();
          if ((localObject1 instanceof StatAgent.IUmengAgent))
            StatAgent.setUmengAgent(android.support.a.a.AppHelpers.umengAgent = (StatAgent.IUmengAgent)localObject1);
        }
        catch (Throwable localThrowable10) {
          Log.d("DexParty", "load IUmengAgent exception: " + localThrowable10);
        }
      OpenSdkInit.register(this, "YOUR_APP_KEY");

      AliPayProxy localAliPayProxy = AliPayProxy.getInstance();
      if (localAliPayProxy.delegate == null)
        try {
          // The pay delegate is the lite plugin proxy itself, used only if it implements the pay
          // interface checked here.
          LiteProxy localLiteProxy = LiteProxy.inst();
          if ((localLiteProxy instanceof IAliPay))
            localAliPayProxy.delegate = ((IAliPay)localLiteProxy);
        }
        catch (Throwable localThrowable7) {
          Log.d("DexParty", "load AliPayAdapter exception: " + localThrowable7);
        }
      FileProxy localFileProxy = FileProxy.getInstance();
      if ((localFileProxy.delegate == null) && (!TextUtils.isEmpty("com.ss.android.dex.party.a.a")))
        try {
          Object localObject1 = Class.forName("com.ss.android.dex.party.a.a").newInstance();
          if ((localObject1 instanceof FileCopier))
            localFileProxy.delegate = ((FileCopier)localObject1);
        }
        catch (Throwable localThrowable9) {
          Log.d("DexParty", "load Zip4JDependManager exception: " + localThrowable9);
        }
      DownloadProxy localDownloadProxy = DownloadProxy.getInstance();
      if ((localDownloadProxy.delegate == null) && (!TextUtils.isEmpty("com.ss.android.dex.party.httpresponsecache.HttpResponseCacheDependAdapter")))
        try
        {
          Object localObject1 = Class.forName("com.ss.android.dex.party.httpresponsecache.HttpResponseCacheDependAdapter").newInstance();
          if ((localObject1 instanceof ModuleMarker))
            localDownloadProxy.delegate = ((ModuleMarker)localObject1);
        }
        catch (Throwable localThrowable12)
        {
          Log.d("DexParty", "load HttpResponseCacheDependManager exception: " + localThrowable12);
        }
      ShareProxy localShareProxy = ShareProxy.getInstance();
      if ((localShareProxy.delegate == null) && (!TextUtils.isEmpty("com.ss.android.dex.party.commodity4jingdong.CommodityJDDependAdapter")))
        try {
          Object localObject1 = Class.forName("com.ss.android.dex.party.commodity4jingdong.CommodityJDDependAdapter").newInstance();
          if ((localObject1 instanceof ServiceMarker))
            localShareProxy.delegate = ((ServiceMarker)localObject1);
        }
        catch (Throwable localThrowable11) {
          Log.d("DexParty", "load CommodityJDDependManager exception: " + localThrowable11);
        }
      AccountProxy localAccountProxy = AccountProxy.getInstance();
      if ((localAccountProxy.delegate == null) && (!TextUtils.isEmpty("com.ss.android.dex.party.commodity4baichuan.CommodityBCDependAdapter")))
        try {
          Object localObject1 = Class.forName("com.ss.android.dex.party.commodity4baichuan.CommodityBCDependAdapter").newInstance();
          if ((localObject1 instanceof PluginMarker))
            localAccountProxy.delegate = ((PluginMarker)localObject1);
        }
        catch (Throwable localThrowable6) {
          Log.d("DexParty", "load CommodityBCDependManager exception: " + localThrowable6);
        }
      PayProxy localPayProxy = PayProxy.getInstance();
      if ((localPayProxy.delegate == null) && (!TextUtils.isEmpty("com.ss.android.ad.commodity4kepler.KeplerAdProcessAdapter")))
      {
        try
        {
          Object localObject1 = Class.forName("com.ss.android.ad.commodity4kepler.KeplerAdProcessAdapter").newInstance();
          if ((localObject1 instanceof HostMarker)) {
            localPayProxy.delegate = ((HostMarker)localObject1);
          }
        }
        catch (Throwable localThrowable8) {
          Log.d("DexParty", "load CommodityKeplerDependManager exception: " + localThrowable8);
        }

      }
      AdServiceProxy localAdServiceProxy = AdServiceProxy.getInstance();
      // The ad service is created directly rather than by reflection, so it is set after this step
      // unless an earlier step threw.
      if (localAdServiceProxy.delegate == null) {
        localAdServiceProxy.delegate = new AppAdService();
      }

      RenderScriptProxy localRenderScriptProxy = RenderScriptProxy.getInstance();
      // Runs on every call, whatever state the proxy is in.
      localRenderScriptProxy.loadAdapter();
    }
    catch (Throwable localThrowable5)
    {
      localThrowable5.printStackTrace();
    }
  }

  /**
   * Runs the base module set-up in a fixed order: network (TTNet and its config), singletons, app
   * config, static dependencies, permissions, location, then the web, video, share and ad SDKs.
   * Those SDK inits share one catch, so a failing SDK skips the ones after it. onCreate does not
   * call this method.
   */
  public void initCoreModules()
  {
    initTtNet();

    initSdkModules();
    AppHelper.resetDefArgs();
    TTNetConfig.init(this);
    AppHelper.resetDefArgs();

    initAppConfig();
    AppHelper.resetDefArgs();

    initDependencies();

    initPermissions();
    AppHelper.resetDefArgs();

    initEventCenter();
    AppHelper.resetDefArgs();
    try
    {
      WebSdkInit.init();
      VideoSdkInit.init();
      ShareSdkInit.init();
      AdSdkInit.init();
    }
    catch (Throwable localThrowable)
    {
    }
    AppHelper.resetDefArgs();
  }

  public void startAsyncInit()
  {
    // The count-down comes before the log init thread starts, so threads waiting on readyLatch may
    // go on before AppLog init finishes.
    MessageCenter.readyLatch.countDown();

    new AppLogInitTask(this).start();
  }

  @Override
  public void onCreate()
  {
    AppHelper.resetDefArgs();
    ArticleFilter.setPushProcessSuffix(":pushservice");
    try
    {
      // Widens AsyncTask's shared pool to 3 core and 5 maximum threads when it is a
      // ThreadPoolExecutor. Any error, such as a current maximum below 3 rejecting the new core
      // size, is printed and ignored.
      Executor localExecutor = AsyncTask.THREAD_POOL_EXECUTOR;

      if ((localExecutor instanceof ThreadPoolExecutor)) {
        ThreadPoolExecutor localThreadPoolExecutor = (ThreadPoolExecutor)localExecutor;
        localThreadPoolExecutor.setCorePoolSize(3);
        localThreadPoolExecutor.setMaximumPoolSize(5);
      }
    }
    catch (Throwable localThrowable1)
    {
      localThrowable1.printStackTrace();
    }

    StartupMetrics.recordApplicationResume(this);

    // True only in the main process; most branches below depend on it.
    boolean bool = ArticleFilter.isMainProcess(this);
    // The Picasso cache has to be installed before anything else builds Picasso's singleton.
    // Otherwise setSingletonInstance throws and the app's own cache is not used.
    if (bool && ImageUtils.isPicassoEnabled()) {
      installPicassoCache();
    }

    String str = ArticleFilter.getCurProcessName(getApplicationContext());

    MessageConstants.setIMessageDepend(MessageDependImpl.getInstance());

    // Push is initialized in every process, before the process-specific branches.
    SsPushManager.inst().initPushOnApplication(this, this);

    OpenUrlReceiverUtil.setHttpMonitorServerWorker(this);
    // Dependency adapters load in the main process and in processes ending in :pushservice, :push,
    // :remote or :ad; any other process skips them.
    if (bool) {
      loadDependAdaptersSafely();
      OppoWindowManager.init(this, new OppoWindowHandler());
    }
    else if ((str.endsWith(":pushservice")) || (str.endsWith(":push")) || (str.endsWith(":remote")) || (str.endsWith(":ad")))
    {
      loadDependAdaptersSafely();
    }
    // Assigned before super.onCreate and before the version fields are read. From here on
    // getInstance works, but getVersion and the other getters still return their defaults.
    instance = this;
    // In debug mode, debug logging runs here. In non-debug mode the kill receiver is registered
    // instead, and debug logging runs later, after AppLog is configured.
    if (isDebugMode)
    {
      initDebugLogging();
    }
    else
    {
      registerKillReceiver();
    }

    AppHelper.resetDefArgs();

    StartupMetrics.recordBeforePluginInit(this, bool);
    super.onCreate();
    AppHelper.resetDefArgs();
    StartupMetrics.recordPluginInit(this, bool);

    // Turns off HTTP keep-alive for the connections that this JVM property controls in this
    // process.
    System.setProperty("http.keepAlive", "false");
    if (LogUtil.isDebugEnabled()) {
      LogUtil.debugWithTag("Process", " pid = " + String.valueOf(android.os.Process.myPid()) + " " + str);
    }

    initDeviceId();
    PackageInfo localPackageInfo = null;
    try {
      localPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    } catch (Exception localException) {
      localException.printStackTrace(); } String str1;
    // The version name prefers the SS_VERSION_NAME metadata and falls back to the package
    // versionName; a remaining null becomes "-1" below.
    try { str1 = (String)android.support.a.a.AppHelpers.getMetaData(getApplicationContext(), "SS_VERSION_NAME"); } catch (Exception localException) { str1 = null; }
    if ((android.support.a.a.AppHelpers.isEmpty(str1)) && (localPackageInfo != null))
      str1 = localPackageInfo.versionName;
    this.versionName = str1;
    try {
      this.versionCode = android.support.a.a.AppHelpers.getMetaDataInt(getApplicationContext(), "SS_VERSION_CODE");
    }
    catch (Exception localException) {
    }
    if ((this.versionCode == -1) || (this.versionCode == 0)) {
      this.versionCode = (localPackageInfo != null ? localPackageInfo.versionCode : 1);
    }
    try {
      this.updateVersionCode = android.support.a.a.AppHelpers.getMetaDataInt(getApplicationContext(), "UPDATE_VERSION_CODE");
    }
    catch (Exception localException) {
    }
    if (localPackageInfo != null) {
      this.packageVersionCode = localPackageInfo.versionCode;
      this.packageVersionName = localPackageInfo.versionName;
    }

    // Stored as an empty string rather than null, so getSignature does not return null after
    // onCreate.
    if (deviceId == null) {
      deviceId = "";
    }
    if (this.versionName == null) {
      this.versionName = "-1";
    }
    try
    {
      String str2 = MetaInfoReader.get(this).getString("meta_umeng_channel", "");

      if ((str2 != null) && (str2.length() > 0))
        this.channel = str2; 
    }
    catch (Exception localException) {
    }
    // Reset to the metadata channel before readChannelFromApk may extend it.
    this.tweakedChannel = this.channel;

    readChannelFromApk();
    // Only non-main processes set the TTNet user agent here; buildUserAgent relies on versionName,
    // which is already set above.
    if (!ArticleFilter.isMainProcess(this))
      TTNetInit.setUserAgent(buildUserAgent());
    CommonHttpClient.setInstance(new ArticleNetworkClient());

    // The stat agent and the header both get the possibly extended channel.
    StatAgent.setChannel(this.tweakedChannel);
    HeaderInfo.setAid(this.appId);
    HeaderInfo.setChannel(this.tweakedChannel);
    // updateVersionCode / 10 drops the last digit. If the result is above the package code, it
    // replaces both code and name. For example, 6540 gives 654, so with package code 650 the code
    // becomes 654 and the name "6.5.4".
    int i = this.updateVersionCode / 10;
    if (i > this.packageVersionCode) {
      this.packageVersionName = formatVersion(i, this.packageVersionName);
      this.packageVersionCode = i;
    }
    StatAgent.setVersion(this.packageVersionName, this.packageVersionCode);
    AppHelper.resetDefArgs();

    AccountDataManager.init(this);

    AppHelper.resetDefArgs();

    // Runs after the channel and versions are known and before the AppLog set-up.
    initTtNet();

    AppHelper.resetDefArgs();
    // AppLog is prepared and given the channel, app id and this object as app info in every
    // process. The account is attached only when getAppAccount finds one.
    AppLog.prepare();
    AppLog.setChannel(this.tweakedChannel);
    AppLog.setAppId(this.appId);
    AppLog.setAppContext((AppInfo) this);
    Account localAccount = getAppAccount();
    if (localAccount != null) {
      AppLog.setAccount(this, localAccount);
    }
    AppLog.setLogConfig(new DefaultLogConfig());

    try
    {
      // The release_build metadata goes to both AppLog and the header. A read error leaves both
      // unset.
      String str3 = MetaInfoReader.get(this).getString("release_build", "");
      AppLog.setReleaseBuild(str3);
      HeaderInfo.setReleaseBuild(str3);
    }
    catch (Exception localException) {
    }
    try {
      AppLog.setLogHelper(AppLogHelper.getInstance());
    }
    catch (Exception localException) {
    }
    // In the main process AppLog gets its hosts and context config, and the host and log sender
    // services are registered. The single callback delegate then receives the lifecycle,
    // activity-result, foreground, exit, update, session and event hooks. Other processes only
    // initialize AppLog as a subprocess.
    if (ArticleFilter.isMainProcess(this)) {
      MessageCenter.getInstance().prepare();

      AppLog.onMainProcessStart();
      UrlOpener.init(this);

      AppCallbackRegistry.setContextCallback(this);

      AppCallbackDelegate localAppCallbackHub = AppCallbackDelegate.INSTANCE;

      AppLog.setLogHost("log.service.example");
      AppLog.setMonitorHost("mon.service.example");
      AppLog.setIbHost("ib.service.example");
      AppLog.setContextConfig(new AppLog.ContextConfig(this));

      ServiceManager.registerService(HostService.class, new HostServiceImpl());
      ServiceManager.registerService(com.ss.android.AppLogSender.class, new StatsEventSender());

      AppCallbackRegistry.setLifecycleCallback(localAppCallbackHub);
      AppCallbackRegistry.setActivityResultCallback(localAppCallbackHub);
      AppCallbackRegistry.setForegroundCallback(localAppCallbackHub);
      AppCallbackRegistry.setExitCallback(localAppCallbackHub);
      UpdateHelper.init(this, localAppCallbackHub);

      AppLog.setSessionHook(localAppCallbackHub);
      AppLog.setEventHook(localAppCallbackHub);
    } else {
      AppLog.initInSubProcess(this);
    }
    if (!isDebugMode) {
      initDebugLogging();
    }
    AppHelper.resetDefArgs();
    // Main process on the debug path only: the image SDK starts first. The pool has 3 threads on 4
    // or more cores and 2 otherwise, with an unbounded queue and core threads that time out after
    // 5 s. ResPreloader.prepare runs on the main thread, and initLatch exists before the preload
    // and necessary-init tasks are queued.
    if ((isDebugMode) && (bool)) {
      ImageSdkInit.init();
      boolean bool1 = Runtime.getRuntime().availableProcessors() >= 4;
      int j = bool1 ? 3 : 2;
      this.asyncLoadExecutor = new ThreadPoolExecutor(j, j, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new AsyncLoadThreadFactory());

      this.asyncLoadExecutor.allowCoreThreadTimeOut(true);

      this.initLatch = new CountDownLatch(1);

      ResPreloader.prepare();
      this.asyncLoadExecutor.submit(new PreloadResTask(this));

      this.asyncLoadExecutor.submit(new InitNecessaryTask(this));

      LogUtil.infoWithTag("AsyncLoad", "asyncLoadRes = " + bool1);
    }

    AppHelper.resetDefArgs();
    // Non-main work processes update their plugins, with this object as the install callback, so
    // results arrive in onComplete.
    if ((!bool) && (PluginUtil.isWorkProcess(str)))
      PluginInstaller.updatePlugins(this, ProcessType.WORK, this);
    AppHelper.resetDefArgs();
    // Wrap the callback of ActivityThread's main handler "mH" in SafeMessageCallback.
    try {
      // Reads currentActivityThread() by reflection, then its mH handler and that handler's
      // mCallback, and installs a SafeMessageCallback that holds both the handler and the old
      // callback. Any reflection failure is printed, and start-up continues with the handler
      // unchanged.
      Reflector localReflector = Reflector.onClass(Class.forName("android.app.ActivityThread")).call("currentActivityThread");

      if (localReflector != null) {
        Handler localHandler = (Handler)localReflector.field("mH", Class.forName("android.app.ActivityThread$H")).target;

        if (localHandler != null) {
          Reflector localReflector2 = Reflector.onObject(localHandler);

          Handler.Callback localCallback = (Handler.Callback)localReflector2.field("mCallback", Handler.Callback.class).target;

          localReflector2.set("mCallback", new SafeMessageCallback(localHandler, localCallback));
        }
      }
    } catch (Throwable localThrowable2) {
      localThrowable2.printStackTrace();
    }
    AppHelper.resetDefArgs();

    // The message process sets the AppHelpers context and the process log callback, then returns,
    // skipping all main-process set-up and the component hooks.
    if (ArticleFilter.isMessageProcess(this)) {
      if (LogUtil.isDebugEnabled()) {
        LogUtil.debugWithTag("MessageProcess", str + " start");
      }
      android.support.a.a.AppHelpers.setAppContext(this);

      ProcessLogHelper.setCallback(this);

      return;
    }
    AppHelper.resetDefArgs();
    // Every other non-main process also stops here, so initComponents and startDeferred run only
    // in the main process.
    if (!bool) {
      if (LogUtil.isDebugEnabled()) {
        LogUtil.debugWithTag("Process", str + " no need to init");
      }
      return;
    }

    HeaderInfo.setVersionProvider(this);
    AppHelper.resetDefArgs();

    android.support.a.a.AppHelpers.appFlavor = this.appFlavor;
    AppHelper.resetDefArgs();
    // On the debug path, either the singletons are created and main plugins updated, or only the
    // class loader is hacked; the message center starts in both cases. The non-debug path does
    // SDK, dependency, permission, location, settings and account work inline.
    if (isDebugMode) {
      if (!useHackClassLoader) {
        initSdkModules();

        PluginInstaller.updatePlugins(this, ProcessType.MAIN, this);
      }
      else {
        PushClassLoader.hackClassLoader(getContext());
      }
      MessageCenter.getInstance().start();

      AppHelper.resetDefArgs();
    } else {
      initSdkModules();

      PluginInstaller.updatePlugins(this, ProcessType.MAIN, this);
      try
      {
        // The instance is fetched before the static initSync call; an exception from either is
        // dropped.
        MessageCenter localMessageCenter = MessageCenter.getInstance();
        getApplicationContext();
        MessageCenter.initSync();
      } catch (Exception localException) {
      }
      initAppConfig();

      initDependencies();

      initPermissions();
      // Same location rule as startLocationInit: a pref of 0, or a throwing read, starts location
      // directly; any other value starts it on a LocationInitThread.
      int j = 0;
      try {
        j = getSharedPreferences("app_setting", 0).getInt("location_gaode_asynchronous_switch", 1);
      } catch (Throwable localThrowable4) {
      }
      if (j == 0)
        LocationHelper.start(this);
      else {
        new LocationInitThread(this).start();
      }
      // Push settings are applied before the host init task starts and before the message center
      // starts.
      initSettingsStore();

      new HostInitTask(this, "Application-AsyncInit").start();

      MessageCenter.getInstance().start();
      try
      {
        WebSdkInit.init();
        ImageSdkInit.init();
        VideoSdkInit.init();
        ShareSdkInit.init();
        AdSdkInit.init();
      }
      catch (Throwable localThrowable3)
      {
      }
      new AccountCleanupTask(this).start();

      StartupMetrics.recordAfterPluginEnd(this);
    }

    StartupMetrics.recordAfterPluginEnd(this);

    AppHelper.resetDefArgs();
    MonitorHttpClient.install();
    // The app's own components come after the base set-up (main process only, see above); the
    // deferred part runs once the main thread is idle after start-up.
    initComponents();
    // Posted to the main looper, so startDeferred runs as a later main-thread message rather than
    // inside onCreate.
    new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        startDeferred();
      }
    });
  }

  /**
   * Hook of the app class: registers its services and components. The base set-up is already
   * done in onCreate, so the base does nothing here; subclasses call super first.
   */
  protected void initComponents() {
  }

  /** Hook of the app class: components set up after initComponents (called by the app class). */
  protected void initLateComponents() {
  }

  /** Hook of the app class: work deferred until the main thread is idle after start-up. */
  protected void startDeferred() {
  }

  /** Hook of the app class: loads the components the deferred start needs (see startDeferred). */
  protected void loadComponents() {
  }

  /** The app's settings preferences ("app_setting"). */
  public android.content.SharedPreferences getPrefs() {
    // Same preferences file as getAppSettings, but fetched from the context on every call instead
    // of cached.
    return getSharedPreferences("app_setting", MODE_PRIVATE);
  }

  @Override
  public void onLowMemory()
  {
    // Logs the low-memory event only; unlike onTrimMemory, it does not touch the Picasso cache.
    super.onLowMemory();

    LogUtil.debugWithTag("Application", "onLowMemory");
    EventLogger.logEvent("on_low_mem", 0, null);
  }

  @Override
  public void onTrimMemory(int paramInt)
  {
    // Only the main process logs the event and trims. With trim mode on, levels up to 5 map to 1
    // (keep), up to 10 to 2, up to 15 to 4, and higher levels to 100. Otherwise levels up to 20
    // map to 4, up to 40 to 8, and higher to 100; for example level 40 gives 8. Without trim mode
    // every level clears the cache, because any value above 1 evicts.
    super.onTrimMemory(paramInt);

    LogUtil.debugWithTag("Application", "onTrimMemory level-" + paramInt);

    if (!ArticleFilter.isMainProcess(this)) {
      return;
    }
    EventLogger.logEvent("on_trim_mem", paramInt, null);
    if (ImageUtils.isPicassoEnabled())
      if ((BaseAppData.isAppDataInitialized()) && (BaseAppData.getAppData().isTrimModeEnabled()))
      {
        int i;
        if (paramInt <= 5) {
          i = 1;
        } else if (paramInt <= 10) {
          i = 2;
        } else if (paramInt <= 15) {
          i = 4;
        } else {
          i = 100;
        }
        trimPicassoCache(i);
      }
      else {
        int i = paramInt <= 20 ? 4 : paramInt <= 40 ? 8 : 100;

        trimPicassoCache(i);
      }
  }

  /**
   * The memory cache of the Picasso image loader, set up once in the main process (the app's own
   * cache, so memory pressure can clear it).
   */
  private static com.squareup.picasso.LruCache picassoCache;

  /**
   * Runs at most once per process; the cache sizes itself from the context's memory. If Picasso's
   * singleton was already set, picassoCache is cleared again, so later trims do nothing.
   */
  final void installPicassoCache() {
    if (picassoCache != null) return;
    picassoCache = new com.squareup.picasso.LruCache(this);
    try {
      Picasso.setSingletonInstance(new Picasso.Builder(this).memoryCache(picassoCache).build());
    } catch (IllegalStateException alreadySet) {
      // Another part set Picasso up first; its own cache then follows the system's trim calls.
      picassoCache = null;
    }
  }

  /**
   * Frees image memory under pressure: keepDivisor 1 keeps the cache, larger values mean the
   * system wants memory back, and the cached images are dropped (Picasso 2.5.2 can only empty
   * its cache, not shrink it).
   */
  final void trimPicassoCache(int keepDivisor) {
    if (keepDivisor > 1 && picassoCache != null) {
      picassoCache.evictAll();
    }
  }

  /**
   * In the :ad process on API levels below 19, database names get an "ad_" prefix, so "stats.db"
   * becomes "ad_stats.db" and that process gets separate database files. Every other process, and
   * newer API levels, use the name unchanged.
   */
  @Override
  public SQLiteDatabase openOrCreateDatabase(String paramString, int paramInt, SQLiteDatabase.CursorFactory paramCursorFactory)
  {
    if (LogUtil.isDebugEnabled()) {
      LogUtil.debugWithTag("AdService", "openOrCreateDatabase name = " + paramString);
    }

    String str = ArticleFilter.getCurProcessName(this);

    if ((!android.support.a.a.AppHelpers.isEmpty(str)) && (!android.support.a.a.AppHelpers.isEmpty(paramString)) && 
      (str.endsWith(":ad")) && (Build.VERSION.SDK_INT < 19))
    {
      paramString = "ad_" + paramString;

      if (LogUtil.isDebugEnabled()) {
        LogUtil.debugWithTag("AdService", "openOrCreateDatabase new name = " + paramString);
      }
    }

    return super.openOrCreateDatabase(paramString, paramInt, paramCursorFactory);
  }

  @Override
  public final String getPlatform()
  {
    // Returns the app_name string resource.
    return getString(R.string.app_name);
  }

  @Override
  public final String getRegion() {
    return this.appKey;
  }

  @Override
  public final String getUserAgent() {
    return this.channel;
  }

  @Override
  public final String getSignature() {
    // Returns the static deviceId, which is an empty string rather than null once onCreate has
    // run.
    return deviceId;
  }

  @Override
  public final int getLaunchCount() {
    // Returns updateVersionCode, which stays -1 until onCreate reads the metadata.
    return this.updateVersionCode;
  }

  @Override
  public final int getTargetSdk() {
    // Returns packageVersionCode, which onCreate may have raised to updateVersionCode / 10.
    return this.packageVersionCode;
  }

  @Override
  public final String getBuildNumber() {
    // Returns packageVersionName, which onCreate may have rebuilt with formatVersion.
    return this.packageVersionName;
  }

  /**
   * When the select checkbox is off and push is allowed, push is turned off. When shouldForceInit
   * is false, push is then turned on regardless, so in that case push ends up allowed unless an
   * exception occurs first. Exceptions are dropped.
   */
  public final void initSettingsStore() {
    try {
      getApplicationContext();
      if ((!BaseAppData.isSelectCheckboxEnabled()) && 
        (BaseAppData.isPushAllowed()))
      {
        BaseAppData.setPushAllowed(getApplicationContext(), false);
      }

      if (!shouldForceInit)
      {
        BaseAppData.setPushAllowed(getApplicationContext(), true);
      }
    } catch (Exception localException) {
    }
  }

  /**
   * Reads the telephony device id. If the service or permission is unavailable the exception is
   * dropped and deviceId keeps its old value; onCreate later turns a null into an empty string.
   */
  public final void initDeviceId() {
    try {
      deviceId = ((TelephonyManager)getSystemService("phone")).getDeviceId();
    } catch (Exception localException) {
    }
  }

  /**
   * The receiver that registerKillReceiver registers for the kill-application action.
   */
  final class KillReceiver extends BroadcastReceiver
  {
    private KillReceiver()
    {
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
    }
  }
}
