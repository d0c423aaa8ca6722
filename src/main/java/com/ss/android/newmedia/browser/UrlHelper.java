/*
 * Turns app-scheme and web urls into launches of an in-app browser, a push receiver, another app
 * or a package's launcher. As an abstract activity, it also receives such a url, logs ad-return
 * and push-click events, forwards to a feedback or launcher screen and then finishes itself.
 * createBrowserIntent and applyBrowserParams copy the url's query parameters into BrowserActivity
 * extras; openUrl takes ad_id from the url and hands off to openUrlInternal, which tries each kind
 * of target in turn. onCreate must set dataUri, host, path and the notification fields before
 * startCommonActivity reads them; subclasses take other hosts in startAppActivity.
 */
package com.ss.android.newmedia.browser;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.common.plugin.interfaces.pushmanager.client.SsPushManager;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.article.common.util.UiUtils;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.account.AccountDataManager;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.BaseTransitionActivity;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.PushConfig;
import com.ss.android.newmedia.feedback.FeedbackActivity;
import com.ss.android.newmedia.message.MessageManager;
import com.ss.android.newmedia.message.MessageShowHelper;
import com.ss.android.newmedia.util.AppUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply startAppActivity, showDefaultPage and shouldStayOriginTask; onCreate ends in
 * finish, so each instance only routes one incoming url.
 */
public abstract class UrlHelper extends BaseTransitionActivity {
  public static Intent createBrowserIntent(Context paramContext, Uri paramUri) {
    Intent intent = null;
    if (paramUri != null)
      try {
        intent = new Intent(paramContext, BrowserActivity.class);
        String str1 = paramUri.getQueryParameter("url");
        if (android.support.a.a.AppHelpers.isEmpty(str1))
          return null;
        boolean bool1;
        boolean bool2;
        boolean bool3;
        // Each of these three flags is set only for the exact value "1"; "true" or "2" leave it
        // false, so its extra is not added.
        if (paramUri != null && isOne(paramUri.getQueryParameter("rotate"))) {
          bool1 = true;
        } else {
          bool1 = false;
        }
        if (paramUri != null && isOne(paramUri.getQueryParameter("no_hw"))) {
          bool2 = true;
        } else {
          bool2 = false;
        }
        if (paramUri != null && isOne(paramUri.getQueryParameter("hide_more"))) {
          bool3 = true;
        } else {
          bool3 = false;
        }
        String str2 = paramUri.getQueryParameter("ad_id");
        // A non-numeric ad_id is dropped silently, and the intent then carries no ad_id extra at
        // all.
        if (!android.support.a.a.AppHelpers.isEmpty(str2))
          try {
            long l = Long.parseLong(str2);
            intent.putExtra("ad_id", l);
          } catch (Exception exception) {}
        intent.setData(Uri.parse(BaseAppData.getAppData().processUrl(str1)));
        // Every webview intent built here gets swipe_mode 2 and show_toolbar true, whatever the
        // query says.
        intent.putExtra("swipe_mode", 2);
        intent.putExtra("show_toolbar", true);
        if (bool1)
          intent.putExtra("orientation", 0);
        if (bool2)
          intent.putExtra("bundle_no_hw_acceleration", bool2);
        if (bool3)
          intent.putExtra("hide_more", bool3);
        String str = paramUri.getQueryParameter("title");
        if (!android.support.a.a.AppHelpers.isEmpty(str))
          intent.putExtra("title", str);
        str = paramUri.getQueryParameter("gd_label");
        if (!android.support.a.a.AppHelpers.isEmpty(str))
          intent.putExtra("gd_label", str);
        str = paramUri.getQueryParameter("gd_ext_json");
        if (!android.support.a.a.AppHelpers.isEmpty(str))
          intent.putExtra("gd_ext_json", str);
        str = paramUri.getQueryParameter("webview_track_key");
        if (!android.support.a.a.AppHelpers.isEmpty(str))
          intent.putExtra("webview_track_key", str);
        str = paramUri.getQueryParameter("wap_headers");
        if (!android.support.a.a.AppHelpers.isEmpty(str))
          intent.putExtra("wap_headers", str);
        // Runs last and writes title again from the same parameter, then adds the back-button, bar
        // and status-bar extras.
        applyBrowserParams(intent, paramUri);
        return intent;
      } catch (Exception exception) {
        intent = null;
      }
    return intent;
  }
  
  /**
   * String parameters are copied only when non-empty; numeric flags go through Integer.parseInt,
   * where any value above 0 means true and a non-number prints a stack trace and counts as 0. For
   * example, disableHistory=abc puts back_button_disable_history false, while hide_status_bar=abc
   * puts nothing.
   */
  public static void applyBrowserParams(Intent paramIntent, Uri paramUri) {
    if (paramIntent == null || paramUri == null)
      return;
    BaseAppData baseAppData = BaseAppData.getAppData();
    if (baseAppData.isLocalTestEnv()) {
      Uri.Builder builder = paramUri.buildUpon();
      int i = baseAppData.resumedCount;
      i = baseAppData.foregroundCount;
      i = baseAppData.startedCount;
      i = baseAppData.visibleCount;
      paramUri = builder.build();
    } 
    String str1 = paramUri.getQueryParameter("back_button_color");
    String str2 = paramUri.getQueryParameter("back_button_icon");
    String str3 = paramUri.getQueryParameter("back_button_position");
    String str4 = paramUri.getQueryParameter("disableHistory");
    String str5 = paramUri.getQueryParameter("hide_bar");
    String str6 = paramUri.getQueryParameter("hide_nav_bar");
    String str7 = paramUri.getQueryParameter("title");
    if (!android.support.a.a.AppHelpers.isEmpty(str7))
      paramIntent.putExtra("title", str7);
    String str8 = paramUri.getQueryParameter("status_bar_color");
    String str9 = paramUri.getQueryParameter("status_bar_background");
    String str10 = paramUri.getQueryParameter("hide_status_bar");
    if (!android.support.a.a.AppHelpers.isEmpty(str1))
      paramIntent.putExtra("back_button_color", str1); 
    if (!android.support.a.a.AppHelpers.isEmpty(str2))
      paramIntent.putExtra("back_button_icon", str2); 
    if (!android.support.a.a.AppHelpers.isEmpty(str3))
      paramIntent.putExtra("back_button_position", str3); 
    if (!android.support.a.a.AppHelpers.isEmpty(str8))
      paramIntent.putExtra("status_bar_color", str8); 
    if (!android.support.a.a.AppHelpers.isEmpty(str9))
      paramIntent.putExtra("status_bar_background", str9); 
    // hide_status_bar is added only when its value is above 0, unlike the three flags below, which
    // put an explicit false for 0 or a bad number.
    if (!android.support.a.a.AppHelpers.isEmpty(str10)) {
      int m = 0;
      try {
        int n = Integer.parseInt(str10);
        m = n;
      } catch (NumberFormatException numberFormatException1) {
        numberFormatException1.printStackTrace();
      } 
      if (m > 0)
        paramIntent.putExtra("hide_status_bar", true); 
    } 
    if (!android.support.a.a.AppHelpers.isEmpty(str4)) {
      int m = 0;
      try {
        int n = Integer.parseInt(str4);
        m = n;
      } catch (NumberFormatException numberFormatException1) {
        numberFormatException1.printStackTrace();
      } 
      boolean bool;
      if (m > 0) {
        bool = true;
      } else {
        bool = false;
      } 
      paramIntent.putExtra("back_button_disable_history", bool);
    } 
    if (!android.support.a.a.AppHelpers.isEmpty(str5)) {
      int m = 0;
      try {
        int n = Integer.parseInt(str5);
        m = n;
      } catch (NumberFormatException numberFormatException1) {
        numberFormatException1.printStackTrace();
      } 
      boolean bool;
      if (m > 0) {
        bool = true;
      } else {
        bool = false;
      } 
      paramIntent.putExtra("key_hide_bar", bool);
    } 
    // hide_nav_bar writes the same key_hide_bar extra after hide_bar, so when both are given the
    // hide_nav_bar value is the one kept.
    if (!android.support.a.a.AppHelpers.isEmpty(str6)) {
      int m = 0;
      try {
        int n = Integer.parseInt(str6);
        m = n;
      } catch (NumberFormatException numberFormatException1) {
        numberFormatException1.printStackTrace();
      } 
      boolean bool;
      if (m > 0) {
        bool = true;
      } else {
        bool = false;
      } 
      paramIntent.putExtra("key_hide_bar", bool);
    } 
    // Transition type 3 needs a down_arrow or close icon and a top_left, top_right or absent
    // position; back_button_icon=close with back_button_position=bottom adds no transition extra.
    if ("down_arrow".equals(str2) || "close".equals(str2)) {
      if ("top_left".equals(str3) || "top_right".equals(str3) || android.support.a.a.AppHelpers.isEmpty(str3))
        paramIntent.putExtra("activity_trans_type", 3); 
    } 
  }
  
  /**
   * A missing, unparsable or non-numeric ad_id becomes 0; the second string is passed on as the
   * package that openUrlInternal launches when the url leads nowhere, and no log extra is sent.
   */
  public static boolean openUrl(Context paramContext, String paramString1, String paramString2) {
    String str = null;
    if (!android.support.a.a.AppHelpers.isEmpty(paramString1))
      try {
        Uri uri = Uri.parse(paramString1);
        str = uri.getQueryParameter("ad_id");
      } catch (Exception exception) {
        if (LogUtil.isDebugEnabled())
          LogUtil.debugWithTag("AdsAppBaseActivity", "openUrl is not a url " + exception); 
      }  
    long l = 0L;
    if (!android.support.a.a.AppHelpers.isEmpty(str))
      try {
        l = Long.parseLong(str);
      } catch (NumberFormatException numberFormatException) {}
    return openUrlInternal(paramContext, paramString1, paramString2, (String)null, l);
  }
  
  /**
   * Tries in order: a url UiUtils.isHttpUrl accepts goes to BrowserActivity; an app-scheme url
   * with host webview goes through createBrowserIntent; any other app-scheme url goes to the push
   * receiver class; other schemes use ACTION_VIEW if an activity resolves it, then an action built
   * from an "snssdk" scheme; last comes the launch intent of package paramString2. It returns
   * false only for a null context or when no target was found.
   */
  public static boolean openUrlInternal(Context paramContext, String paramString1, String paramString2, String paramString3, long paramLong) {
    if (paramContext == null)
      return false; 
    // Errors while resolving the target yield false; errors once a launch has begun yield true.
    boolean launching = false;
    try {
      if (!android.support.a.a.AppHelpers.isEmpty(paramString1)) {
        Uri uri = Uri.parse(paramString1);
        if (!UiUtils.isHttpUrl(paramString1)) {
          boolean bool;
          String str1 = uri.getScheme();
          boolean bool1 = isAppScheme(str1);
          String str2 = uri.getHost();
          if (bool1 && "webview".equals(str2)) {
            bool = true;
          } else {
            bool = false;
          } 
          // Webview urls carry the page in their url parameter, so the browser extras come from
          // createBrowserIntent instead of from this uri directly.
          if (bool) {
            launching = true;
            Intent intent = createBrowserIntent(paramContext, uri);
            if (!android.support.a.a.AppHelpers.isEmpty(paramString3))
              intent.putExtra("bundle_download_app_log_extra", paramString3); 
            intent.putExtra("swipe_mode", 2);
            if (!(paramContext instanceof Activity))
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            paramContext.startActivity(intent);
            return true;
          } 
          // Returns true even when getPushReceiverClass gives null and nothing is started, so the
          // caller treats every app-scheme url as handled.
          if (bool1) {
            launching = true;
            Class<?> clazz = BaseAppData.getAppData().getPushReceiverClass();
            if (clazz != null) {
              Intent intent = new Intent(paramContext, clazz);
              intent.setData(uri);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              // is_from_self lets onCreate's startCommonActivity skip FLAG_ACTIVITY_NEW_TASK for
              // urls this app sent to itself.
              intent.putExtra("is_from_self", true);
              if (!android.support.a.a.AppHelpers.isEmpty(paramString3))
                intent.putExtra("bundle_download_app_log_extra", paramString3); 
              intent.putExtra("ad_id", paramLong);
              if (!(paramContext instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
              paramContext.startActivity(intent);
            } 
            return true;
          } 
          // Reached for schemes other than the app's; the VIEW intent is only started if
          // ArticleFilter.isIntentAvailable reports a handler for it.
          Intent intent3 = new Intent("android.intent.action.VIEW");
          intent3.setData(uri);
          intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          if (ArticleFilter.isIntentAvailable(paramContext, intent3)) {
            launching = true;
            intent3.putExtra("open_url", paramString1);
            if (!(paramContext instanceof Activity))
              intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            paramContext.startActivity(intent3);
            return true;
          } 
          // Tried only after the VIEW intent found no handler; scheme snssdk42 gives action
          // com.ss.android.sdk.snssdk42, the prefix onCreate checks before reading open_url.
          if (str1.startsWith("snssdk")) {
            Intent intent = new Intent("com.ss.android.sdk." + str1);
            if (ArticleFilter.isIntentAvailable(paramContext, intent)) {
              launching = true;
              intent.putExtra("open_url", paramString1);
              if (!(paramContext instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
              paramContext.startActivity(intent);
              return true;
            } 
          } 
        } else {
          // Web urls get the package name and ad id extras, which the webview path does not add,
          // before applyBrowserParams reads the same uri.
          launching = true;
          Intent intent = new Intent(paramContext, BrowserActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.setData(uri);
          intent.putExtra("swipe_mode", 2);
          if (!android.support.a.a.AppHelpers.isEmpty(paramString3))
            intent.putExtra("bundle_download_app_log_extra", paramString3); 
          if (!android.support.a.a.AppHelpers.isEmpty(paramString2))
            intent.putExtra("bundle_app_package_name", paramString2); 
          intent.putExtra("ad_id", paramLong);
          if (!(paramContext instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
          applyBrowserParams(intent, uri);
          paramContext.startActivity(intent);
          return true;
        } 
      } 
      // Fall back to launching the given package.
      if (android.support.a.a.AppHelpers.isEmpty(paramString2))
        return false; 
      if (!ArticleFilter.isAppInstalled(paramContext, paramString2))
        return false; 
      launching = true;
      paramContext.startActivity(ArticleFilter.getLaunchIntent(paramContext, paramString2));
      return true;
    } catch (Exception exception) {
      exception.printStackTrace();
      return launching;
    } 
  }
  
  /**
   * The app's own scheme is the literal "snssdk" followed by AppHelpers.appFlavor, so it changes
   * with that flavor value.
   */
  public static String getAppScheme() {
    return "snssdk" + android.support.a.a.AppHelpers.appFlavor;
  }
  
  public static String replaceLocalScheme(String paramString) {
    if (android.support.a.a.AppHelpers.isEmpty(paramString))
      return paramString; 
    try {
      Uri uri = Uri.parse(paramString);
      String str1 = uri.getScheme();
      String str2 = "snssdk" + android.support.a.a.AppHelpers.appFlavor;
      if ("sslocal".equals(str1) || "localsdk".equals(str1))
        paramString = paramString.replace(str1, str2); 
    } catch (Exception exception) {}
    return paramString;
  }
  
  /** A page url of the local scheme in the app's own scheme; other urls as they are. */
  public static String normalizeUrl(String url) {
    return replaceLocalScheme(url);
  }

  /**
   * Like normalizeUrl, this and each wrapper below up to tryConvertScheme return
   * replaceLocalScheme's result unchanged.
   */
  public static String buildUrl(String url) {
    return replaceLocalScheme(url);
  }

  public static String convertLocalUrl(String url) {
    return replaceLocalScheme(url);
  }

  public static String convertScheme(String url) {
    return replaceLocalScheme(url);
  }

  public static String processUrl(String url) {
    return replaceLocalScheme(url);
  }

  public static String resolve(String url) {
    return replaceLocalScheme(url);
  }

  public static String resolveUrl(String url) {
    return replaceLocalScheme(url);
  }

  public static String tryConvertScheme(String url) {
    return replaceLocalScheme(url);
  }

  /**
   * The third argument reaches openUrl as the package that is launched when the url itself leads
   * nowhere.
   */
  public static boolean handleOpenUrl(Context context, String url, String title) {
    return openUrl(context, url, title);
  }

  /**
   * Only sslocal and the exact app scheme count; localsdk does not, so a localsdk url not first
   * passed through replaceLocalScheme takes the VIEW path in openUrlInternal.
   */
  public static boolean isAppScheme(String paramString) {
    if (android.support.a.a.AppHelpers.isEmpty(paramString))
      return false; 
    if ("sslocal".equals(paramString))
      return true; 
    String str = getAppScheme();
    return android.support.a.a.AppHelpers.isEmpty(str) ? false : str.equals(paramString);
  }
  
  /**
   * True only for the exact string "1"; null, empty, "true" and " 1" are false.
   */
  public static boolean isOne(String paramString) {
    return android.support.a.a.AppHelpers.isEmpty(paramString) ? false : ((!"1".equals(paramString)) ? false : true);
  }
  
  /**
   * Filled in onCreate from AccountDataManager.getInstance.
   */
  public AccountDataManager accountManager;
  
  /**
   * Filled in onCreate; startCommonActivity reads the feedback app key from it, so it must not run
   * before onCreate.
   */
  private BaseAppData appManager;
  
  /**
   * Taken from the bundle_download_app_log_extra extra that openUrlInternal puts on the intents it
   * starts.
   */
  public String downloadAppLogExtra;
  
  public Uri dataUri;
  /** The uri the screen was opened with (the same as dataUri), for the schema screens. */
  protected Uri uri;
  /** The download extra the screen was opened with (the same as downloadAppLogExtra). */
  protected String downloadAppExtra;
  
  /**
   * When set, startCommonActivity passes from_notification and the source on to the screen it
   * opens.
   */
  public boolean fromNotification = false;
  
  public String host;
  
  /**
   * True when the intent came from openUrlInternal's push-receiver path; the new screen then stays
   * in the current task.
   */
  public boolean isFromSelf = false;
  
  private boolean isStrongMessage = false;
  
  /**
   * Keeps registerActivity to one call per instance even if onCreate runs again.
   */
  private boolean listenerRegistered = false;
  
  /**
   * -1 until onCreate reads msg_from from a notification intent; 1 and 2 pick which view event is
   * logged.
   */
  public int msgFrom = -1;
  
  private int msgId = -1;
  
  private String msgPostBack = "";
  
  public String notificationSource = null;
  
  public String path;
  
  /**
   * Any parse result of -1 counts as missing, so ?n=-1 with default 5 returns 5, just like an
   * absent or non-numeric n.
   */
  public final int getIntParam(String paramString, int paramInt) {
    int i = parseIntParam(paramString);
    return (i != -1) ? i : paramInt;
  }
  
  /**
   * An absent, non-numeric or literal -1 parameter gives 0.
   */
  public final long getLongParam(String paramString) {
    long l = parseLongParam(paramString);
    return (l == -1L) ? 0L : l;
  }
  
  /**
   * The empty string comes back only if reading throws, such as for a null dataUri or an opaque
   * uri; a parameter that is simply absent gives null.
   */
  public final String getStringParam(String paramString) {
    String str = "";
    try {
      String str1 = this.dataUri.getQueryParameter(paramString);
      str = str1;
    } catch (Exception exception) {}
    return str;
  }
  
  /** "1" and "true" are true. */
  public static boolean isTrueParam(String value) {
    // A null value is false, since both checks compare against constant strings.
    return "1".equals(value) || "true".equalsIgnoreCase(value);
  }

  /** Copies the uri's query parameters into the intent's extras (those it doesn't have yet). */
  public static void appendUriParams(Intent intent, Uri uri) {
    // Opaque uris such as mailto: have no query to read. Values go in as String extras, so ?n=3
    // gives the string "3", and extras the intent already has are kept.
    if (intent == null || uri == null || uri.isOpaque()) {
      return;
    }
    for (String name : uri.getQueryParameterNames()) {
      if (!intent.hasExtra(name)) {
        intent.putExtra(name, uri.getQueryParameter(name));
      }
    }
  }

  public final String getParam(String name) {
    return getStringParam(name);
  }

  public final long getIdParam(String name) {
    return getLongParam(name);
  }

  public final int getIntValue(String name) {
    return getIntParam(name, 0);
  }

  public final boolean isInThirdAppTask() {
    return isTaskFromOtherApp();
  }

  public static boolean open(Context context, String url, String title) {
    return openUrl(context, url, title);
  }

  public static boolean openSchema(Context context, String url, String title) {
    return openUrl(context, url, title);
  }

  /**
   * The base handles no uri and reports false.
   */
  public boolean handleUri(Uri paramUri) {
    return false;
  }
  
  /**
   * Integer.valueOf throws for an absent (null), non-numeric or out-of-range value, and each of
   * these gives -1; the double step does not change the int.
   */
  public final int parseIntParam(String paramString) {
    int i = -1;
    try {
      double d = Integer.valueOf(this.dataUri.getQueryParameter(paramString)).intValue();
      i = (int)d;
    } catch (Exception exception) {}
    return i;
  }
  
  /**
   * As parseIntParam, with a long: absent, non-numeric or out-of-range values give -1.
   */
  public final long parseLongParam(String paramString) {
    long l = -1L;
    try {
      long l1 = Long.valueOf(this.dataUri.getQueryParameter(paramString)).longValue();
      l = l1;
    } catch (Exception exception) {}
    return l;
  }
  
  private boolean startCommonActivity() {
    boolean bool = false;
    if (LogUtil.isDebugEnabled())
      LogUtil.debugWithTag("AdsAppBaseActivity", "startCommonActivity start"); 
    Intent intent = null;
    if (android.support.a.a.AppHelpers.isEmpty(this.host)) {
      intent = ArticleFilter.getLaunchIntent((Context)this, getPackageName());
    } else if ("feedback".equals(this.host)) {
      intent = new Intent((Context)this, FeedbackActivity.class);
      intent.putExtra("key_appkey", this.appManager.getAppInfo().getFeedbackAppKey());
    } 
    if (intent == null)
      return false; 
    if (this.fromNotification) {
      intent.putExtra("from_notification", true);
      if (!android.support.a.a.AppHelpers.isEmpty(this.notificationSource))
        intent.putExtra("notification_source", this.notificationSource); 
    } 
    try {
      // A new task is used unless this app sent the url or the subclass keeps the screen in the
      // sender's task.
      if (!this.isFromSelf && !shouldStayOriginTask(this.dataUri))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
      startActivity(intent);
      bool = true;
    } catch (Exception exception) {}
    return bool;
  }
  
  /**
   * Reads up to two recent tasks, finds the one with this activity's task id and compares its base
   * component's package with this app's; a missing entry, missing component or any exception gives
   * false.
   */
  public final boolean isTaskFromOtherApp() {
    try {
      ActivityManager activityManager = (ActivityManager)getSystemService("activity");
      List<ActivityManager.RecentTaskInfo> list = activityManager.getRecentTasks(2, 2);
      if (list != null) {
        Iterator<ActivityManager.RecentTaskInfo> iterator = list.iterator();
        while (true) {
          if (!iterator.hasNext())
            return false; 
          ActivityManager.RecentTaskInfo recentTaskInfo = iterator.next();
          if (recentTaskInfo.id == getTaskId() && 
            recentTaskInfo != null && 
            recentTaskInfo.baseIntent != null && 
            recentTaskInfo.baseIntent.getComponent() != null) {
            String str1 = getPackageName();
            String str2 = recentTaskInfo.baseIntent.getComponent().getPackageName();
            return !str1.equals(str2);
          } 
        } 
      } 
    } catch (Exception exception) {}
    return false;
  }
  
  @Override
  public void finish() {
    // mIsOverrideAnimation is forced to true only for the duration of super.finish, then the
    // earlier value is put back, so later code sees it unchanged.
    boolean bool = this.mIsOverrideAnimation;
    this.mIsOverrideAnimation = true;
    super.finish();
    if (bool != this.mIsOverrideAnimation)
      this.mIsOverrideAnimation = bool; 
  }
  
  /** The page for an app url no common screen takes; the app's link activity decides. */
  public void showDefaultPage() {
  }

  /**
   * Opens the screen of an app url that is not a common one (feedback, launcher): the app's link
   * activity overrides it; the base shows the default page.
   */
  protected void startAppActivity() {
    showDefaultPage();
  }

  /**
   * Whether the screen of uri opens in the task of the app that sent the link (true) rather than
   * in this app's own task; the base always uses this app's task.
   */
  protected boolean shouldStayOriginTask(Uri uri) {
    return false;
  }
  
  @Override
  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    if (LogUtil.isDebugEnabled())
      LogUtil.debugWithTag("AdsAppBaseActivity", "onCreate start task_id = " + getTaskId()); 
    this.accountManager = AccountDataManager.getInstance();
    this.appManager = BaseAppData.getAppData();
    // The flag makes sure registerActivity runs only once per instance.
    if (!this.listenerRegistered) {
      BaseAppData.getAppData().registerActivity(this);
      this.listenerRegistered = true;
    } 
    Intent intent = getIntent();
    // Without an intent there is nothing to route, so the activity closes before any field is set.
    if (intent == null) {
      if (!isFinishing())
        finish(); 
      return;
    } 
    String str1 = intent.getAction();
    this.isFromSelf = intent.getBooleanExtra("is_from_self", false);
    // Intents with an action beginning com.ss.android.sdk. come from openUrlInternal's snssdk path
    // and carry the url in open_url, which takes priority over the intent's data.
    if (!android.support.a.a.AppHelpers.isEmpty(str1) && str1.indexOf("com.ss.android.sdk.") == 0) {
      String str = intent.getStringExtra("open_url");
      if (!android.support.a.a.AppHelpers.isEmpty(str))
        this.dataUri = Uri.parse(str); 
    } 
    if (this.dataUri == null)
      this.dataUri = intent.getData(); 
    if (this.dataUri == null) {
      if (!isFinishing())
        finish(); 
      return;
    } 
    // uri mirrors dataUri for subclasses; it is set only after the null check, so it is never null
    // past this point.
    this.uri = this.dataUri;
    // Reads adId, not ad_id; when it is missing the events below get -1 as their value.
    long l = parseLongParam("adId");
    String str2 = getStringParam("log_extra");
    JSONObject jSONObject = new JSONObject();
    try {
      if (!android.support.a.a.AppHelpers.isEmpty(str2))
        jSONObject.put("log_extra", str2); 
    } catch (JSONException jSONException) {
      jSONException.printStackTrace();
    } 
    // Only the four hosts sdkfeed, sdkdetail, openurlfeed and openurldetail log an app-return
    // event, split into feed or detail ad by the host name.
    String str3 = this.dataUri.getHost();
    if ("sdkfeed".equals(str3)) {
      EventLogger.onEvent((Context)this, "embeded_ad", "sdk_appback", l, 0L, jSONObject);
    } else if ("sdkdetail".equals(str3)) {
      EventLogger.onEvent((Context)this, "detail_ad", "sdk_appback", l, 0L, jSONObject);
    } else if ("openurlfeed".equals(str3)) {
      EventLogger.onEvent((Context)this, "embeded_ad", "open_url_appback", l, 0L, jSONObject);
    } else if ("openurldetail".equals(str3)) {
      EventLogger.onEvent((Context)this, "detail_ad", "open_url_appback", l, 0L, jSONObject);
    } 
    this.downloadAppLogExtra = intent.getStringExtra("bundle_download_app_log_extra");
    this.downloadAppExtra = this.downloadAppLogExtra;
    // Without a PushConfig service both flags are false, so the view and click tracking below is
    // skipped while the open and push-click events still run.
    this.fromNotification = intent.getBooleanExtra("from_notification", false);
    // No registered push config: no view log, no click tracking.
    PushConfig pushConfig = ServiceManager.getService(PushConfig.class);
    boolean bool1 = pushConfig != null && pushConfig.isMessageViewLogEnabled();
    boolean bool2 = pushConfig != null && pushConfig.isClickTrackEnabled();
    // bool goes to trackClickPush: false for msgFrom 2, true for every other source.
    if (this.fromNotification) {
      boolean bool = true;
      this.notificationSource = getStringParam("source");
      try {
        this.msgFrom = intent.getIntExtra("msg_from", -1);
        this.msgId = intent.getIntExtra("msg_id", -1);
        MessageManager.getInstance((Context)this).onMessageOpened(this.msgId);
        this.isStrongMessage = intent.getBooleanExtra("is_strong_message", false);
        this.msgPostBack = intent.getStringExtra("msg_post_back");
        JSONObject jSONObject1 = new JSONObject();
        jSONObject1.put("isStrong", this.isStrongMessage);
        jSONObject1.put("rule_id", this.msgId);
        // msgFrom 1 logs news_notify_view and 2 logs news_alert_view, both only when view logging
        // is on; other values log no view event.
        switch (this.msgFrom) {
          case 2:
            if (bool1)
              MessageShowHelper.logEvent((Context)this, "news_alert_view", this.msgId, -1L, false);
            bool = false;
            break;
          case 1:
            if (!bool1)
              break; 
            MessageShowHelper.logEvent((Context)this, "news_notify_view", this.msgId, -1L, false);
            break;
        } 
        if (bool2) {
          // Copying through toString keeps the staging flag out of jSONObject1.
          JSONObject jSONObject2 = new JSONObject(jSONObject1.toString());
          if (pushConfig != null && pushConfig.isStagingEnv())
            jSONObject2.put("_staging_flag", 1); 
          SsPushManager.inst().trackClickPush((Context)this, this.msgId, bool, this.msgPostBack, jSONObject2);
        } 
        int i = intent.getIntExtra("message_from", -1);
        String str = intent.getStringExtra("message_extra");
        // trackPush needs both a message_from other than -1 and a non-empty message_extra.
        if (i != -1 && !android.support.a.a.AppHelpers.isEmpty(str))
          SsPushManager.inst().trackPush(getApplicationContext(), i, str); 
        String str4 = "normal";
        // Image type 1 is logged as big_picture, 2 as small_picture, and anything else as normal.
        switch (intent.getIntExtra("notification_image_type", 0)) {
          case 2:
            str4 = "small_picture";
            break;
          case 1:
            str4 = "big_picture";
            break;
        } 
        JSONObject jSONObject3 = new JSONObject();
        jSONObject3.put("push_type", str4);
        MessageShowHelper.logEventWithExtra((Context)this, "news_push_click", this.msgId, -1L, false, jSONObject3);
      } catch (Exception exception) {}
    } 
    // host and path must be set here, before startCommonActivity reads host to pick a screen.
    this.host = this.dataUri.getHost();
    this.path = this.dataUri.getPath();
    AppUtils.init();
    if (!startCommonActivity())
      startAppActivity(); 
    if (LogUtil.isDebugEnabled())
      LogUtil.debugWithTag("AdsAppBaseActivity", "onCreate end"); 
    // The activity closes right after forwarding, whichever screen was opened or even if none was.
    finish();
  }
  
  /**
   * Only logs; the new intent's url is not routed, since onCreate alone does that.
   */
  @Override
  protected void onNewIntent(Intent paramIntent) {
    super.onNewIntent(paramIntent);
    if (LogUtil.isDebugEnabled())
      LogUtil.debugWithTag("AdsAppBaseActivity", "onNewIntent start task_id = " + getTaskId()); 
  }
  
  @Override
  public void onPause() {
    super.onPause();
    if (LogUtil.isDebugEnabled())
      LogUtil.debugWithTag("AdsAppBaseActivity", "onPause start task_id = " + getTaskId()); 
  }

}
