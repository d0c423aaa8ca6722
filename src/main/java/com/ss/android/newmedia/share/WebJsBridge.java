package com.ss.android.newmedia.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.a.a.AppHelpers;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.Md5Util;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.clipboard.ClipboardUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.collection.WeakRefList;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.auth.AuthHelper;
import com.ss.android.account.v2.AccountService;
import com.ss.android.common.AppInfo;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.download.DownloadStatusListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.common.util.WebViewLoader;
import com.ss.android.essay.criticism.R;
import com.ss.android.http.legacy.message.NameValuePair;
import com.ss.android.image.ImageCache;
import com.ss.android.image.loader.ImageListCallback;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.common.SwipeControllable;
import com.ss.android.newmedia.model.ShareInfo;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.theme.NightModeHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebJsBridge implements MessageHandler.HandlerCallback, com.ss.android.newmedia.activity.browser.JsBridge {
   private static final String TAG = WebJsBridge.class.getSimpleName();
   /**
    * Weakly held registry of every constructed bridge; onJsConfigLoaded walks it to resume a
    * waiting "config" call, and unregister takes an instance out.
    */
   public static WeakRefList<WebJsBridge> instances = new WeakRefList<>();
   public static Map<String, Boolean> allowedHosts = new ConcurrentHashMap<>();
   /**
    * Shared scratch buffer for parseImageListUri; callers synchronize on it, and its 8192-byte
    * size is also the cap on the inflated JSON.
    */
   private static byte[] inflateBuffer = new byte[8192];
   /**
    * Created lazily by isWxAppInstalled or initWxApi; initWxApi resets it to null when
    * registration is refused.
    */
   private IWXAPI wxApi;
   private WeakReference<WebView> webViewRef;
   /**
    * The geolocation prompt currently shown, kept so a new prompt or dismissDialog can close it.
    */
   private WeakReference<android.app.AlertDialog> dialogRef;
   public WeakReference<Fragment> fragmentRef;
   /**
    * Extra provider consulted last by collectData, after the context and the fragment.
    */
   public WebJsBridge.ParamsProvider paramsProvider;
   public WebJsBridge.GalleryListener galleryListener;
   /**
    * Image callback for view_image_list, tried before falling back to the context itself.
    */
   private WeakReference<ImageListCallback> imageLoaderRef;
   /**
    * Key of a config load that a "config" call is waiting on; set together with pendingCallbackId
    * and cleared by onJsConfigLoaded or the next "config" call.
    */
   private String pendingKey;
   private String pendingCallbackId;
   /**
    * Public plus protected method names, and below the legacy names, filled once by fillAppInfo
    * for the appInfo reply.
    */
   private final JSONArray supportList = new JSONArray();
   private final JSONArray legacySupportList = new JSONArray();
   private boolean methodListsLoaded = false;
   /**
    * Method lists by level ("public", "protected", "legacy"), built on first use by getMethodList.
    */
   private HashMap<String, List<String>> methodListCache = new HashMap<>();
   /**
    * Listeners by download id so they can be unregistered; set to null by
    * unregisterDownloadListeners and recreated on the next registration.
    */
   protected Map<Long, GameDownloadListener> downloadListeners = new HashMap<>();
   /**
    * Config granted to the current page: its callList gates JS calls and its infoList decides
    * which ids appInfo reveals.
    */
   private ShareInfo jsConfigInfo = null;
   /**
    * Time of the last accepted refresh_user_info command, used for a 3-second throttle.
    */
   private long lastRefreshTime = 0L;
   /**
    * Platform and callback id of a login started from JS, kept until sendLoginResult replies.
    */
   private String loginPlatform = null;
   private String loginCallbackId = null;
   /**
    * Raised when a share starts waiting for its image and again when it completes, so a stale or
    * second message 12 for the same request is ignored.
    */
   private int shareSequence = 0;
   /**
    * Stops initWxApi from retrying after a failed attempt.
    */
   private boolean wxInitAttempted = false;
   public BaseAppData appConfig;
   public WeakReference<Context> contextRef;
   /**
    * Handler on the main looper that feeds handleMsg, so all commands and JS calls run on the UI
    * thread.
    */
   private Handler handler;
   /**
    * Source of cached and loaded per-host configs; stays null when constructed without a context,
    * and then every "config" call answers code 0.
    */
   private ShareInfoManager jsConfigManager;

   static {
      allowedHosts.put("log_event", Boolean.TRUE);
      allowedHosts.put("log_event_v3", Boolean.TRUE);
      allowedHosts.put("download_app", Boolean.TRUE);
      allowedHosts.put("disable_swipe", Boolean.TRUE);
      allowedHosts.put("disable_overlay", Boolean.TRUE);
      allowedHosts.put("view_image_list", Boolean.TRUE);
      allowedHosts.put("refresh_user_info", Boolean.TRUE);
      allowedHosts.put("close_current_page", Boolean.TRUE);
      allowedHosts.put("private", Boolean.TRUE);
      allowedHosts.put("dispatch_message", Boolean.TRUE);
      allowedHosts.put("domReady", Boolean.TRUE);
   }

   /**
    * The context is held weakly, so every method checks it again before use. The bridge adds
    * itself to the static registry, and unregister is the way to take it out.
    */
   public WebJsBridge(BaseAppData appConfig, Context context) {
      this.appConfig = appConfig;
      this.contextRef = new WeakReference<>(context);
      this.handler = new MessageHandler(Looper.getMainLooper(), this);
      if(context != null) {
         this.jsConfigManager = ShareInfoManager.getInstance(context);
      }

      instances.add(this);
   }

   /**
    * Reads the "data" query parameter as URL-safe base64 (Base64 flag 8) of deflate-compressed
    * JSON: an array of image objects, each appended to list. Returns the "index" parameter, or 0
    * when it is missing. Errors are logged and the images already appended are kept, so a bad
    * index still leaves the list filled with index 0.
    */
   private static int parseImageListUri(Uri uri, List<ImageInfo> list) {
      int index = 0;

      try {
         String data = uri.getQueryParameter("data");
         if(!AppHelpers.isEmpty(data)) {
            byte[] compressed = Base64.decode(data, 8);
            Inflater inflater = new Inflater();
            inflater.setInput(compressed);
            String json;
            // The buffer is static and shared by all bridges, so inflating and copying out happen
            // under its lock.
            synchronized(inflateBuffer) {
               // Only one inflate call is made, so the whole JSON has to fit in the buffer in one
               // pass.
               int length = inflater.inflate(inflateBuffer);
               inflater.end();
               // Zero means nothing was inflated; a full 8192 bytes may be cut off and is
               // rejected, so usable JSON is at most 8191 bytes.
               if(length <= 0 || length >= 8192) {
                  return index;
               }

               json = new String(inflateBuffer, 0, length, "UTF-8");
            }

            JSONArray array = new JSONArray(json);
            int count = array.length();

            for(int i = 0; i < count; i++) {
               list.add(ImageInfo.fromJson(array.getJSONObject(i), false));
            }

            String indexParam = uri.getQueryParameter("index");
            if(!AppHelpers.isEmpty(indexParam)) {
               index = Integer.parseInt(indexParam);
            }
         }
      } catch (Exception e) {
         LogUtil.warnWithTag(TAG, "view_image_list exception: " + e);
      }

      return index;
   }

   /**
    * Final step of a share: routes by platform to Weixin chat or moments, to Qzone ("qzone_sns" or
    * "qzone") or to QQ ("qq"). Other platform values do nothing. The image URL is passed on only
    * when it is http(s).
    */
   private void onChanged(WebJsBridge.ShareParams params) {
      String platform = params.platform;
      String title = params.title;
      String description = params.description;
      String webpageUrl = params.webpageUrl;
      String imageUrl = null;
      if(UiUtils.isHttpUrl(params.imageUrl)) {
         imageUrl = params.imageUrl;
      }

      byte[] thumbData = params.thumbData;
      String localImagePath = params.localImagePath;
      if("weixin".equals(platform)) {
         this.shareToWeixin(false, title, description, webpageUrl, thumbData);
      } else if("weixin_moments".equals(platform)) {
         this.shareToWeixin(true, title, description, webpageUrl, thumbData);
      } else if(!"qzone_sns".equals(platform) && !"qzone".equals(platform)) {
         if("qq".equals(platform)) {
            this.shareViaAccount(false, title, description, imageUrl, localImagePath, webpageUrl);
         }
      } else {
         this.shareViaAccount(true, title, description, imageUrl, localImagePath, webpageUrl);
      }
   }

   /**
    * Resumes a bridge whose "config" call waited for this key. It replies only if the bridge's
    * WebView still shows an http page whose host equals the loaded host. The code is 1 when info
    * arrived and 0 when it is null.
    */
   static void onJsConfigLoaded(String key, ShareInfo info, String host) {
      if(LogUtil.isDebugEnabled()) {
         LogUtil.debugWithTag(TAG, "onJsConfigLoaded " + key);
      }

      for(WebJsBridge bridge : instances) {
         if(bridge != null && key != null && key.equals(bridge.pendingKey) && !AppHelpers.isEmpty(bridge.pendingCallbackId)) {
            String callbackId = bridge.pendingCallbackId;
            // The pending fields are cleared before the host check, so a host mismatch drops the
            // waiting callback without any reply.
            bridge.pendingKey = null;
            bridge.pendingCallbackId = null;
            WebView webView = bridge.getWebView();
            String url = null;
            if(webView != null) {
               url = webView.getUrl();
            }

            if(!AppHelpers.isEmpty(url) && UiUtils.isHttpUrl(url)) {
               try {
                  String urlHost = Uri.parse(url).getHost();
                  if(urlHost != null && urlHost.equals(host)) {
                     JSONObject result = new JSONObject();
                     result.put("code", info != null ? 1 : 0);
                     // The delivered info becomes the permission set used by handleMsg for this
                     // bridge's later calls.
                     bridge.jsConfigInfo = info;
                     bridge.invokeCallback(callbackId, result);
                  }
               } catch (Exception e) {
               }
            }
         }
      }
   }

   /**
    * Builds the appInfo reply. device_id and user_id are included when the page is trusted
    * (isBlockedUrl), or when they are listed in the page config's infoList; without a config
    * neither is sent. Example: a config whose infoList holds only "device_id" gets device_id and
    * no user_id.
    */
   private void fillAppInfo(JSONObject result, int jssdkVersion, ShareInfo info, boolean trusted) throws Exception {
      boolean sendDeviceId = true;
      // The flag is set before filling, so if the lists fail to build part way they are never
      // filled again.
      if(!this.methodListsLoaded) {
         this.methodListsLoaded = true;

         try {
            for(String method : this.getMethodList("public")) {
               this.supportList.put(method);
            }

            for(String method : this.getMethodList("protected")) {
               this.supportList.put(method);
            }

            for(String method : this.getMethodList("legacy")) {
               this.legacySupportList.put(method);
            }
         } catch (Exception e) {
         }
      }

      AppInfo appInfo = this.appConfig.getAppContext();
      String appName = this.getAppName();
      // getAppName returns null here, so the app context's name is used unless a subclass
      // overrides it.
      result.put("appName", AppHelpers.isEmpty(appName) ? appInfo.getAppName() : appName);
      result.put("aid", appInfo.getAid());
      String appVersion = AppLog.getAppVersion();
      result.put("appVersion", AppHelpers.isEmpty(appVersion) ? appInfo.getVersion() : appVersion);
      result.put("versionCode", appInfo.getVersionCode());
      result.put("netType", NetworkUtils.getNetworkTypeName(appInfo.getContext()));
      // Pages that send JSSDK 0 or 1, or omit it (parsed as 0), are shown the legacy list.
      result.put("supportList", jssdkVersion <= 1 ? this.legacySupportList : this.supportList);
      boolean sendUserId;
      if(trusted) {
         sendUserId = true;
      } else if(info != null) {
         sendDeviceId = info.infoList.contains("device_id");
         sendUserId = info.infoList.contains("user_id");
      } else {
         sendUserId = false;
         sendDeviceId = false;
      }

      String deviceId = AppLog.getServerDeviceId();
      // The device id is sent only when a server device id is known, even for trusted pages.
      if(sendDeviceId && !AppHelpers.isEmpty(deviceId)) {
         result.put("device_id", deviceId);
      }

      AccountDataManager account = AccountDataManager.getInstance();
      // The user id also requires a logged-in account, whatever the config allows.
      if(account.isLogin && sendUserId) {
         result.put("user_id", account.userId);
      }

      // The config's own lists are echoed back only in debug builds.
      if(info != null && LogUtil.isDebugEnabled()) {
         JSONArray callList = new JSONArray();
         for(String name : info.callList) {
            callList.put(name);
         }

         result.put("callList", callList);
         JSONArray infoList = new JSONArray();
         for(String name : info.infoList) {
            infoList.put(name);
         }

         result.put("infoList", infoList);
      }
   }

   /**
    * Shares a link to Qzone or QQ through AuthHelper. It needs an Activity context and does
    * nothing otherwise. When QQ is unavailable it shows a toast, and it passes the app's name
    * along with the share.
    */
   private void shareViaAccount(boolean toQzone, String title, String description, String imageUrl, String localImagePath, String targetUrl) {
      Context context = null;
      if(this.contextRef != null) {
         context = this.contextRef.get();
      }

      if(context != null) {
         Activity activity = null;
         if(context instanceof Activity) {
            activity = (Activity)context;
         }

         if(activity != null) {
            if(!AuthHelper.isQqAvailable(activity)) {
               UIUtils.displayToastWithIcon(activity, R.drawable.jv, R.string.ri);
            } else {
               String appName = activity.getString(im.quar.autolayout.R.string.app_name);
               new StringBuilder().append(appName).append(AuthHelper.getShareSuffix());
               if(toQzone) {
                  AuthHelper.shareToQzone(activity, targetUrl, title, description, imageUrl, localImagePath, appName);
               } else {
                  AuthHelper.shareToQq(activity, targetUrl, title, description, imageUrl, localImagePath, appName);
               }
            }
         }
      }
   }

   /**
    * Shares a webpage to Weixin. It checks first that the app is installed and then that the API
    * registered, showing a different toast for each failure. Scene 1 posts to moments and 0 to a
    * chat. The thumbnail is attached only when ShareImageTask produced one.
    */
   private void shareToWeixin(boolean toMoments, String title, String description, String webpageUrl, byte[] thumbData) {
      Context context = null;
      if(this.contextRef != null) {
         context = this.contextRef.get();
      }

      if(context != null) {
         if(!this.isWxAppInstalled()) {
            // The toast for a missing Weixin app depends on whether a share app id is configured.
            UIUtils.displayToastWithIcon(context, R.drawable.jv,
                  com.ss.android.article.share.config.ShareConfig.hasAppId() ? R.string.rr : R.string.rs);
         } else if(!this.initWxApi()) {
            UIUtils.displayToastWithIcon(context, R.drawable.jv, R.string.rq);
         } else {
            int scene = toMoments ? 1 : 0;

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage message = new WXMediaMessage();
            message.mediaObject = webpage;
            message.title = title;
            message.description = description;
            if(thumbData != null) {
               message.thumbData = thumbData;
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = scene;
            req.message = message;
            this.wxApi.sendReq(req);
         }
      }
   }

   // Returns true when the result can be sent right away; false when it waits for the config to load.
   private boolean handleAuthorization(String callbackId, JSONObject params, JSONObject result) throws Exception {
      // Accepts the client id under either "client_id" or "clientID"; with neither, the call
      // answers code 0 at once.
      String clientId = null;
      if(params != null) {
         if(params.has("client_id")) {
            clientId = params.optString("client_id");
         } else {
            clientId = params.optString("clientID");
         }
      }

      if(!AppHelpers.isEmpty(clientId) && this.jsConfigManager != null) {
         WebView webView = this.getWebView();
         String url = null;
         if(webView != null) {
            url = webView.getUrl();
         }

         if(!AppHelpers.isEmpty(url) && webView != null) {
            String host = null;

            try {
               host = Uri.parse(url).getHost();
            } catch (Exception e) {
            }

            // A trusted page (isBlockedUrl) is granted code 1 without any config lookup; the base
            // class never trusts.
            if(this.isBlockedUrl(url)) {
               result.put("code", 1);
               return true;
            } else if(!UiUtils.isHttpUrl(url)) {
               return false;
            } else {
               ShareInfoManager manager = this.jsConfigManager;
               String key = ShareInfo.buildKey(host, clientId);
               ShareInfo info;
               // An empty key falls back to the manager's default config.
               if(AppHelpers.isEmpty(key)) {
                  info = manager.defaultInfo;
               } else {
                  info = manager.memoryCache.get(key);
                  long now = System.currentTimeMillis();
                  boolean networkAvailable = NetworkUtils.isNetworkAvailable(manager.context);
                  // A cached entry is used while under 10 minutes old. Once older, it is refetched
                  // when online, but offline it stays usable up to 20 minutes. Example: a
                  // 15-minute-old entry is kept offline, but online a reload starts and the call
                  // waits.
                  if(info == null || now - info.fetchTime >= 600000L && (networkAvailable || now - info.fetchTime >= 1200000L)) {
                     if(networkAvailable) {
                        manager.loader.load(key, host, clientId, null);
                     }

                     // A stale entry is dropped even when no reload could start, which is the
                     // offline case past 20 minutes.
                     info = null;
                  }
               }

               // Offline with no usable config, the page gets code 0 now instead of waiting for a
               // load that never started.
               if(info == null && !NetworkUtils.isNetworkAvailable(this.getActivity())) {
                  result.put("code", 0);
                  return true;
               } else if(info != null) {
                  this.jsConfigInfo = info;
                  result.put("code", 1);
                  return true;
               } else {
                  // Only one config call can wait per bridge; pendingKey must equal the key later
                  // handed to onJsConfigLoaded.
                  this.pendingKey = ShareInfo.buildKey(host, clientId);
                  this.pendingCallbackId = callbackId;
                  return false;
               }
            }
         } else {
            result.put("code", 0);
            return true;
         }
      } else {
         result.put("code", 0);
         return true;
      }
   }

   /**
    * Builds a level's list through the add*Methods hooks, so subclasses that override those hooks
    * extend what pages may call. Known levels are cached and the same list object is returned each
    * time. An unknown level gets a fresh empty list that is not cached.
    */
   private List<String> getMethodList(String level) {
      List<String> list = this.methodListCache.get(level);
      if(list == null) {
         list = new ArrayList<>();
         boolean known = true;
         if("public".equals(level)) {
            this.addPublicMethods(list);
         } else if("protected".equals(level)) {
            this.addProtectedMethods(list);
         } else if("legacy".equals(level)) {
            this.addLegacyMethods(list);
         } else {
            known = false;
         }

         if(known) {
            this.methodListCache.put(level, list);
         }
      }

      return list;
   }

   /**
    * Delivers a message by loading a javascript: URL that passes the JSON inline to
    * ToutiaoJSBridge._handleMessageFromToutiao; nothing is sent once the WebView is gone or was
    * never set.
    */
   private void sendToJs(JSONObject message) {
      WebView webView = this.getWebView();
      if(webView != null) {
         String script = "javascript:ToutiaoJSBridge._handleMessageFromToutiao(" + message.toString() + ")";
         WebViewLoader.load(webView, script);
         if(LogUtil.isDebugEnabled()) {
            LogUtil.verboseWithTag(TAG, "js_msg " + script);
         }
      }

   }

   /**
    * True only for the scheme "bytedance" with a host in allowedHosts; null URIs and parse errors
    * give false.
    */
   public static boolean isAllowedUri(Uri uri) {
      boolean allowed = false;
      if(uri != null) {
         try {
            if("bytedance".equals(uri.getScheme())) {
               String host = uri.getHost();
               if(allowedHosts.containsKey(host)) {
                  allowed = true;
               }
            }
         } catch (Exception e) {
         }
      }

      return allowed;
   }

   /**
    * Runs the onAppInfo hook first, which does nothing here. It then finishes the page only when
    * the context is a live Activity that isBrowserActivity accepts, so a bridge hosted in another
    * screen never closes it.
    */
   private void closeCurrentPage(JSONObject params) {
      this.onAppInfo(params);

      Context context = null;
      if(this.contextRef != null) {
         context = this.contextRef.get();
      }

      if(context != null && context instanceof Activity && AppHelpers.isActivityAlive(context) && this.isBrowserActivity(context)) {
         ((Activity)context).finish();
      }
   }

   /**
    * Takes "images" as plain URLs, skipping any that are not http(s). Only when that yields none
    * does it read "image_list" as image objects. An index out of range resets to 0; for example,
    * index 5 with 3 images opens at 0. Returns true only when a GalleryListener received a
    * non-empty list, and errors give false.
    */
   private boolean openGallery(JSONObject params) throws Exception {
      boolean opened = false;

      try {
         int index = params.optInt("index", 0);
         List<ImageInfo> images = new ArrayList<>();
         JSONArray urls = params.optJSONArray("images");
         if(urls != null && urls.length() > 0) {
            int count = urls.length();

            for(int i = 0; i < count; i++) {
               String url = urls.getString(i);
               if(UiUtils.isHttpUrl(url)) {
                  images.add(new ImageInfo(url, null));
               }
            }
         }

         JSONArray imageList;
         if(images.isEmpty()) {
            imageList = params.optJSONArray("image_list");
         } else {
            imageList = null;
         }

         if(imageList != null && imageList.length() > 0) {
            int count = imageList.length();

            for(int i = 0; i < count; i++) {
               ImageInfo info = ImageInfo.fromJson(imageList.getJSONObject(i), false);
               if(info != null) {
                  images.add(info);
               }
            }
         }

         if(index < 0 || index >= images.size()) {
            index = 0;
         }

         if(!images.isEmpty() && this.galleryListener != null) {
            this.galleryListener.onImagesSelected(images, index);
            opened = true;
         }
      } catch (Exception e) {
         if(LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag(TAG, "call gallery fail: " + e);
         }
      }

      return opened;
   }

   public static void noop() {
   }

   private void openSchemeUrl(JSONObject params) {
      try {
         Context context = null;
         if(this.contextRef != null) {
            context = this.contextRef.get();
         }

         Activity activity = null;
         if(context instanceof Activity) {
            activity = (Activity)context;
         }

         if(activity != null && AppHelpers.isActivityAlive(activity)) {
            String type = params.optString("type");
            if(!AppHelpers.isEmpty(type) && type.indexOf(58) < 0) {
               UrlBuilder builder = new UrlBuilder("sslocal://" + type);
               JSONObject args = params.optJSONObject("args");
               if(args != null && args.length() > 0) {
                  Iterator<String> keys = args.keys();

                  while(keys.hasNext()) {
                     String key = keys.next();
                     Object value = args.get(key);
                     if(value instanceof Integer) {
                        builder.addParam(key, ((Integer)value).intValue());
                     } else if(value instanceof Long) {
                        builder.addParam(key, ((Long)value).longValue());
                     } else if(value instanceof Double) {
                        double doubleValue = (Double)value;
                        // Doubles go straight into the parameter list as text, because only int,
                        // long and String forms of addParam are used here.
                        builder.params.add(new NameValuePair(key, String.valueOf(doubleValue)));
                     } else if(value instanceof String) {
                        builder.addParam(key, (String)value);
                     }
                  }
               }

               String url = builder.build();
               if(LogUtil.isDebugEnabled()) {
                  LogUtil.verboseWithTag(TAG, "js open: " + url);
               }

               UrlOpener.openUrl(activity, url);
            }
         }
      } catch (Exception e) {
      }
   }

   @JavascriptInterface
   private boolean reportLocalEvent(String url) {
      boolean handled = false;
      LogUtil.debugWithTag(TAG, "reportLocalEvent: " + url);
      if(this.appConfig != null && !AppHelpers.isEmpty(url)) {
         try {
            Uri uri = Uri.parse(url);
            if(isAllowedUri(uri)) {
               handled = true;
               Message message = this.handler.obtainMessage(10);
               message.obj = uri;
               this.handler.sendMessage(message);
            }
         } catch (Exception e) {
         }
      }

      return handled;
   }

   /**
    * Launches pkg_name. It prefers an explicit pkg_class component, started in a new task, when
    * that resolves, and otherwise uses the package's launch intent. When the target is this app
    * itself and no component resolved, it reports success without launching. It returns false for
    * a missing Activity or package, no launch intent, or a failed startActivity.
    */
   private boolean openThirdAppPackage(JSONObject params) throws Exception {
      String packageName = null;
      if(params != null) {
         packageName = params.optString("pkg_name");
      }

      String className = null;
      if(params != null) {
         className = params.optString("pkg_class");
      }

      Context context = this.getActivity();
      if(context != null && !AppHelpers.isEmpty(packageName)) {
         boolean isSelf = packageName.equals(context.getPackageName());
         Intent intent = null;
         if(!AppHelpers.isEmpty(className)) {
            intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(!ArticleFilter.isIntentAvailable(context, intent)) {
               intent = null;
            }
         }

         if(intent == null && isSelf) {
            return true;
         }

         if(intent == null) {
            intent = ArticleFilter.getLaunchIntent(context, packageName);
         }

         if(intent != null) {
            try {
               context.startActivity(intent);
               return true;
            } catch (Exception e) {
            }
         }
      }

      return false;
   }

   /**
    * Creates and registers the Weixin API at most once per bridge. An existing api object returns
    * true at once; after a failed attempt it returns false without retrying. A refused
    * registration clears wxApi, and a failure also logs a "weixin_share" event carrying the app's
    * signature hash.
    */
   private boolean initWxApi() {
      if(this.wxApi != null) {
         return true;
      } else if(this.wxInitAttempted) {
         return false;
      } else {
         Context context = null;
         if(this.contextRef != null) {
            context = this.contextRef.get();
         }

         if(context == null) {
            return false;
         } else {
            // The flag is set only once a context exists, so a call made while the context is gone
            // can still try later.
            this.wxInitAttempted = true;
            String appId = this.appConfig.wxAppId;
            if(!AppHelpers.isEmpty(appId)) {
               long start = System.currentTimeMillis();

               try {
                  this.wxApi = WXAPIFactory.createWXAPI(context, appId, true);
                  if(!this.wxApi.registerApp(appId)) {
                     this.wxApi = null;
                  }
               } catch (Throwable t) {
                  t.printStackTrace();
               }

               long elapsed = System.currentTimeMillis() - start;
               LogUtil.debugWithTag(TAG, "init Wx: " + elapsed);
            }

            boolean ready = this.wxApi != null;

            if(!ready) {
               String signatureHash = AppLog.getSignatureHash(context);
               EventLogger.onEvent(context, "weixin_share",
                     signatureHash == null ? "failed_to_get_signature_hash" : "signature_hash " + signatureHash, 0L,
                     System.currentTimeMillis());
            }

            return ready;
         }
      }
   }

   /**
    * Asks the Weixin API whether its app is installed, creating the API object without registering
    * it when needed; false when there is no context or no configured app id.
    */
   private boolean isWxAppInstalled() {
      boolean installed = false;
      if(this.contextRef != null && this.contextRef.get() != null) {
         if(this.wxApi != null) {
            installed = this.wxApi.isWXAppInstalled();
         } else {
            String appId = this.appConfig.wxAppId;
            if(!AppHelpers.isEmpty(appId)) {
               this.wxApi = WXAPIFactory.createWXAPI(this.contextRef.get(), appId, true);
               installed = this.wxApi.isWXAppInstalled();
            }
         }
      }

      return installed;
   }

   /**
    * Override to name the app in appInfo; null means the name from the app context is used.
    */
   public String getAppName() {
      return null;
   }

   public void handleUri(Uri uri) {
      try {
         long extValue = 0L;
         JSONObject extra = null;
         String host = uri.getHost();
         if("log_event".equals(host)) {
            String category = uri.getQueryParameter("category");
            String tag = uri.getQueryParameter("tag");
            String label = uri.getQueryParameter("label");
            long value = 0L;

            // value and ext_value default to 0 when missing or not numeric; an unparsable extra
            // stays null.
            try {
               value = Long.parseLong(uri.getQueryParameter("value"));
            } catch (Exception e) {
            }

            try {
               extValue = Long.parseLong(uri.getQueryParameter("ext_value"));
            } catch (Exception e) {
            }

            String extraJson = uri.getQueryParameter("extra");
            if(!AppHelpers.isEmpty(extraJson)) {
               try {
                  extra = new JSONObject(extraJson);
               } catch (Exception e) {
               }
            }

            AdEventLogger.logAdEventInternal(this.contextRef.get(), category, tag, label, value, extValue, extra, 4);
         } else if("log_event_v3".equals(host)) {
            String event = uri.getQueryParameter("event");
            String paramsJson = uri.getQueryParameter("params");
            if(!AppHelpers.isEmpty(paramsJson)) {
               try {
                  extra = new JSONObject(paramsJson);
               } catch (Exception e) {
               }
            }

            AppHelpers.onEventV3(event, extra);
         } else if("download_app".equals(host)) {
            String appName = uri.getQueryParameter("app_name");
            String downloadUrl = uri.getQueryParameter("download_url");
            JSONObject downloadExtra = new JSONObject();
            JSONObject extJson = new JSONObject();

            try {
               // ext_json records the download URL and, when the WebView is still alive, the page
               // URL as referer.
               extJson.put("url", downloadUrl);
               if(this.webViewRef != null && this.webViewRef.get() != null) {
                  extJson.put("referer_url", this.webViewRef.get().getUrl());
               }

               downloadExtra.put("label", "jsbridge");
               downloadExtra.put("ext_json", extJson);
            } catch (Exception e) {
            }

            // Android 6.0+ needs the storage permission before downloading
            if(Build.VERSION.SDK_INT >= 23) {
               // On newer systems the download starts only through DownloadPermissionCallback, and
               // only when the context is an Activity; otherwise the command does nothing.
               if(this.contextRef.get() instanceof Activity) {
                  PermissionManager.getInstance().requestPermissions((Activity)this.contextRef.get(),
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                        new DownloadPermissionCallback(this, downloadUrl, appName, downloadExtra));
               }
            } else {
               UrlOpener.downloadApp(downloadUrl, appName, this.contextRef.get(), downloadExtra);
            }
         } else if("disable_swipe".equals(host)) {
            Context context;
            if(this.contextRef != null) {
               context = this.contextRef.get();
            } else {
               context = null;
            }

            // Swipe is disabled only when the hosting context implements SwipeControllable.
            if(context instanceof SwipeControllable) {
               ((SwipeControllable)context).disableSwipe();
            }
         } else if("view_image_list".equals(host)) {
            try {
               ImageListCallback callback = null;
               if(this.imageLoaderRef != null) {
                  callback = this.imageLoaderRef.get();
               }

               // A callback set through onBlockStateChanged takes priority; the context is used
               // only if it implements ImageListCallback.
               if(callback == null) {
                  Context context = null;
                  if(this.contextRef != null) {
                     context = this.contextRef.get();
                  }

                  if(context instanceof ImageListCallback) {
                     callback = (ImageListCallback)context;
                  }
               }

               if(callback != null) {
                  List<ImageInfo> images = new ArrayList<>();
                  int index = parseImageListUri(uri, images);
                  // An empty or undecodable list is not forwarded.
                  if(!images.isEmpty()) {
                     callback.onImagesReady(images, index);
                  }
               }
            } catch (Exception e) {
            }
         } else if("refresh_user_info".equals(host)) {
            long now = System.currentTimeMillis();
            long elapsed = now - this.lastRefreshTime;
            // At most one refresh per 3000 ms: calls at 0 ms and 2500 ms refresh once, and a third
            // at 3500 ms refreshes again.
            if(this.contextRef != null && this.contextRef.get() != null && elapsed > 3000L) {
               this.lastRefreshTime = now;
               AccountDataManager.getInstance().refreshUserInfo(this.contextRef.get());
            }
         } else if("close_current_page".equals(host)) {
            this.closeCurrentPage((JSONObject)null);
         } else if("private".equals(host) || "dispatch_message".equals(host)) {
            // Both hosts carry the message-queue protocol handled by handleDispatchUrl.
            this.handleDispatchUrl(uri.toString());
         }
      } catch (Exception e) {
         LogUtil.warnWithTag(TAG, "handleUri exception: " + e);
      }
   }

   /**
    * A null fragment clears the reference, so collectData stops asking any fragment.
    */
   public final void setFragment(Fragment fragment) {
      if(fragment != null) {
         this.fragmentRef = new WeakReference<>(fragment);
      } else {
         this.fragmentRef = null;
      }

   }

   /**
    * Until this is called getWebView returns null, so replies, events and queue fetches are
    * silently dropped.
    */
   public final void setWebView(WebView webView) {
      this.webViewRef = new WeakReference<>(webView);
   }

   /**
    * Replaces the view_image_list callback; null clears it so the context is used instead.
    */
   public final void onBlockStateChanged(ImageListCallback callback) {
      this.imageLoaderRef = null;
      if(callback != null) {
         this.imageLoaderRef = new WeakReference<>(callback);
      }

   }

   /**
    * Recreates the map if unregisterDownloadListeners nulled it. It registers only with an
    * Activity, an id and a non-empty extra, and keeps the listener so it can be unregistered
    * later.
    */
   public final void registerDownloadListener2(Long downloadId, String extra) {
      if(this.downloadListeners == null) {
         this.downloadListeners = new HashMap<>();
      }

      if(this.getActivity() != null && downloadId != null && !AppHelpers.isEmpty(extra)) {
         GameDownloadListener listener = new GameDownloadListener();
         DownloadManager.getInstance().registerDownloadListener(this.getActivity(), downloadId, listener, extra, 4, null);
         this.downloadListeners.put(downloadId, listener);
      }

   }

   /**
    * Asks the user whether origin may use location, replacing any prompt still showing. The dialog
    * cannot be cancelled, so one of the two buttons must answer it, and both buttons share the
    * same GeolocationPromptListener.
    */
   public final void showGeoPermissionDialog(String origin, GeolocationPermissions.Callback callback) {
      if(!AppHelpers.isEmpty(origin) && callback != null) {
         Activity activity = this.getActivity();
         if(activity != null) {
            android.app.AlertDialog oldDialog = null;
            if(this.dialogRef != null) {
               oldDialog = this.dialogRef.get();
            }

            if(oldDialog != null && oldDialog.isShowing()) {
               oldDialog.dismiss();
            }

            ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(activity);
            builder.setTitle(R.string.gz);
            builder.setMessage(activity.getString(R.string.gy, origin));
            GeolocationPromptListener listener = new GeolocationPromptListener(callback, origin);
            builder.setPositiveButton(R.string.gx, listener);
            builder.setNegativeButton(R.string.gw, listener);
            builder.setCancelable(false);
            android.app.AlertDialog dialog = builder.show();
            this.dialogRef = new WeakReference<>(dialog);
         }
      }

   }

   /**
    * Sends {__msg_type: "callback", __callback_id, __params} to the page; params are left out when
    * null, and JSON errors are swallowed.
    */
   public final void invokeCallback(String callbackId, JSONObject params) {
      try {
         JSONObject message = new JSONObject();
         message.put("__msg_type", "callback");
         message.put("__callback_id", callbackId);
         if(params != null) {
            message.put("__params", params);
         }

         this.sendToJs(message);
      } catch (Exception e) {
      }

   }

   /**
    * These names are reported in appInfo's supportList but are not public, so a page may call them
    * only when its config callList or the legacy rules allow it.
    */
   public void addProtectedMethods(List<String> list) {
      list.add("isAppInstalled");
      list.add("share");
      list.add("open");
      list.add("openThirdApp");
      list.add("copyToClipboard");
   }

   /**
    * Hook run before the page closes; it does nothing here.
    */
   public void onAppInfo(JSONObject params) {
   }

   /**
    * Decides which Activity types a "close" call may finish.
    */
   public boolean isBrowserActivity(Context context) {
      return context instanceof BrowserActivity;
   }

   // Returns whether a callback with the result should be sent.
   public boolean dispatchJsCall(WebJsBridge.JsMessage message, JSONObject result) throws Exception {
      // Each branch fills result for its function; "close", "login" and unknown names return
      // false, so handleMsg sends no reply for them.
      String content = null;
      int copied = 0;
      boolean sendResult = true;
      String funcName = message.funcName;
      JSONObject params = message.params;
      // installed is 1, 0 or -1, where -1 means unknown: no params, no context, or no package
      // name. An open_url that some app can handle also counts as installed; for example, a
      // missing package with a resolvable open_url gives 1.
      if("isAppInstalled".equals(funcName)) {
         if(params == null) {
            result.put("installed", -1);
         } else {
            String packageName = params.optString("pkg_name");
            String openUrl = params.optString("open_url");
            Context context = null;
            if(this.contextRef != null) {
               context = this.contextRef.get();
            }

            int installed;
            if(context != null) {
               if(!AppHelpers.isEmpty(packageName)) {
                  if(ArticleFilter.isPackageInstalled(context, packageName)) {
                     installed = 1;
                  } else {
                     installed = 0;
                  }
               } else {
                  installed = -1;
               }

               if(installed != 1 && !AppHelpers.isEmpty(openUrl)) {
                  Intent intent = new Intent("android.intent.action.VIEW");
                  intent.setData(Uri.parse(openUrl));
                  if(ArticleFilter.isIntentAvailable(context, intent)) {
                     installed = 1;
                  } else {
                     installed = 0;
                  }
               }
            } else {
               installed = -1;
            }

            result.put("installed", installed);
         }
      } else if("close".equals(funcName)) {
         this.closeCurrentPage(params);
         sendResult = false;
      } else if("open".equals(funcName)) {
         // Reports code 1 even when openSchemeUrl opened nothing.
         this.openSchemeUrl(message.params);
         result.put("code", 1);
      } else if("gallery".equals(funcName)) {
         if(this.openGallery(params)) {
            result.put("code", 1);
         } else {
            result.put("code", 0);
         }
      } else if("share".equals(funcName)) {
         // Code 1 only says the Activity is alive; no share starts when platform or url is empty.
         // parseFromJson requires platform and title and throws out of this method when either is
         // missing.
         if(AppHelpers.isActivityAlive(this.getActivity())) {
            result.put("code", 1);
            WebJsBridge.ShareParams shareParams = new WebJsBridge.ShareParams();
            shareParams.parseFromJson(params);
            if(!AppHelpers.isEmpty(shareParams.platform) && !AppHelpers.isEmpty(shareParams.webpageUrl)) {
               this.shareWithChannel(shareParams.platform, shareParams);
            }
         } else {
            result.put("code", 0);
         }
      } else if("login".equals(funcName)) {
         String callbackId = message.callbackId;
         Activity activity = this.getActivity();
         if(activity != null) {
            // Page platform names are mapped to account names: "weibo" to "sina_weibo" and "qq" to
            // "qzone_sns".
            String platform = params != null ? params.optString("platform") : null;
            if(!AppHelpers.isEmpty(platform)) {
               if("weibo".equals(platform)) {
                  platform = "sina_weibo";
               } else if("qq".equals(platform)) {
                  platform = "qzone_sns";
               }
            }

            // Without a platform the generic login flow opens with the page's title_type and
            // login_source; otherwise AuthorizeActivity logs in to that platform.
            if(AppHelpers.isEmpty(platform)) {
               AccountService accountService = ServiceManager.getService(AccountService.class);
               Bundle bundle = new Bundle();
               bundle.putString("extra_title_type", params != null ? params.optString("title_type") : null);
               bundle.putString("extra_source", params != null ? params.optString("login_source") : null);
               accountService.startLogin(activity, bundle);
            } else {
               Intent intent = new Intent(activity, AuthorizeActivity.class);
               intent.putExtra("platform", platform);
               activity.startActivity(intent);
            }

            // Remembered for sendLoginResult, which replies once login ends; a newer login call
            // overwrites an older pending one.
            if(!AppHelpers.isEmpty(callbackId)) {
               this.loginCallbackId = callbackId;
               this.loginPlatform = platform;
            }
         }

         sendResult = false;
      } else if("copyToClipboard".equals(funcName)) {
         if(params != null) {
            content = params.optString("content");
         }

         Activity activity = this.getActivity();
         if(activity != null && !AppHelpers.isEmpty(content)) {
            // Copies content with an empty clip label; code stays 0 when there is no content or no
            // Activity.
            ClipboardUtils.setText(activity, "", content);
            copied = 1;
         }

         result.put("code", copied);
      } else if("openThirdApp".equals(funcName)) {
         if(this.openThirdAppPackage(params)) {
            result.put("code", 1);
         } else {
            result.put("code", 0);
         }
      } else {
         sendResult = false;
      }

      return sendResult;
   }

   /**
    * Override to mark a page URL as trusted. A trusted page is granted "config" at once, skips all
    * permission checks, and gets both ids in appInfo. The base never trusts.
    */
   public boolean isBlockedUrl(String url) {
      return false;
   }

   /**
    * Checks that the target app is available, showing a toast and returning true when it is not;
    * unknown platforms return false with no UI. Without an image URL the share runs at once.
    * Otherwise a progress dialog shows while ShareImageTask fetches the image, and a delayed
    * message 12 lets the share go ahead without it after 3500 ms.
    */
   public final boolean shareWithChannel(String platform, WebJsBridge.ShareParams params) {
      Context context = null;
      if(this.contextRef != null) {
         context = this.contextRef.get();
      }

      if(context == null) {
         return false;
      } else {
         if(!"weixin".equals(platform) && !"weixin_moments".equals(platform)) {
            if(!"qzone_sns".equals(platform) && !"qzone".equals(platform) && !"qq".equals(platform)) {
               return false;
            }

            if(!AuthHelper.isQqAvailable(context)) {
               UIUtils.displayToastWithIcon(context, R.drawable.jv, R.string.ri);
               return true;
            }
         } else {
            if(!this.isWxAppInstalled()) {
               UIUtils.displayToastWithIcon(context, R.drawable.jv,
                     com.ss.android.article.share.config.ShareConfig.hasAppId() ? R.string.rr : R.string.rs);
               return true;
            }

            if(!this.initWxApi()) {
               UIUtils.displayToastWithIcon(context, R.drawable.jv, R.string.rq);
               return true;
            }
         }

         if(AppHelpers.isEmpty(params.imageUrl)) {
            this.onChanged(params);
            return true;
         } else {
            // Load the share image first; the share continues on message 12 (or after the timeout).
            ++this.shareSequence;
            // The request keeps this number, so handleMsg can tell it from later requests.
            params.sequence = this.shareSequence;
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(R.string.ql));
            dialog.setCancelable(true);
            dialog.show();
            params.dialogRef = new WeakReference<>(dialog);
            Message message = this.handler.obtainMessage(12, params);
            // Whichever arrives first, the timeout or the task's own message 12, carries out the
            // share; the sequence check then drops the other one.
            this.handler.sendMessageDelayed(message, 3500L);
            // The task gets the application context, so it holds no reference to the Activity.
            Context appContext = context.getApplicationContext();
            new WebJsBridge.ShareImageTask(appContext, this.handler, params).execute(new Void[0]);
            return true;
         }
      }
   }

   /**
    * Call when the page goes away so onJsConfigLoaded stops visiting this bridge.
    */
   public void unregister() {
      instances.remove(this);
   }

   /**
    * Pushes {__msg_type: "event", __event_id, __params} to the page; an empty event id sends
    * nothing.
    */
   public final void sendEvent(String eventId, JSONObject params) {
      try {
         if(!AppHelpers.isEmpty(eventId)) {
            JSONObject message = new JSONObject();
            message.put("__msg_type", "event");
            message.put("__event_id", eventId);
            if(params != null) {
               message.put("__params", params);
            }

            this.sendToJs(message);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Any page may call these without a config, and they are listed in appInfo's supportList.
    * Subclasses extend the set by overriding this method.
    */
   public void addPublicMethods(List<String> list) {
      list.add("config");
      list.add("appInfo");
      list.add("login");
      list.add("close");
      list.add("shareInfo");
      list.add("gallery");
      list.add("toggleGalleryBars");
      list.add("slideShow");
      list.add("relatedShow");
      list.add("adImageShow");
      list.add("adImageClick");
      list.add("adImageLoadFinish");
      list.add("toast");
      list.add("slideDownload");
      list.add("requestChangeOrientation");
      list.add("openCommodity");
      list.add("adInfo");
   }

   /**
    * Unregisters every listener and leaves the map null until registerDownloadListener2 recreates
    * it; it does nothing without an Activity.
    */
   public final void unregisterDownloadListeners() {
      if(this.downloadListeners != null && this.getActivity() != null && this.downloadListeners.size() > 0) {
         for(Map.Entry<Long, GameDownloadListener> entry : this.downloadListeners.entrySet()) {
            if(entry != null) {
               DownloadManager.getInstance().unregisterDownloadListener(this.getActivity(), entry.getKey(), entry.getValue());
            }
         }

         this.downloadListeners.clear();
         this.downloadListeners = null;
      }
   }

   public final void handleBytedanceUrl(String url) {
      if(url != null && url.startsWith("bytedance://")) {
         this.reportLocalEvent(url);
      }

   }

   /**
    * Old pages (JSSDK below 2, when forceJsPermission is 0 or less) may call exactly these
    * methods, plus public ones, and appInfo reports this list to them.
    */
   public void addLegacyMethods(List<String> list) {
      list.add("isAppInstalled");
      list.add("appInfo");
      list.add("login");
      list.add("share");
      list.add("open");
      list.add("close");
      list.add("gallery");
   }

   /**
    * Asks the context, then the fragment, then paramsProvider to fill one map for key, each able
    * to overwrite earlier entries, and returns the value stored under key itself. Example: the
    * fragment puts A and the provider puts B, so B is returned. An empty key returns null.
    */
   public final Object collectData(String key) {
      HashMap<String, Object> data = new HashMap<>();
      if(key.length() != 0) {
         Context context = this.contextRef != null ? this.contextRef.get() : null;
         if(context instanceof WebJsBridge.ParamsProvider) {
            ((WebJsBridge.ParamsProvider)context).fillParams(key, data);
         }

         Fragment fragment = this.fragmentRef != null ? this.fragmentRef.get() : null;
         if(fragment instanceof WebJsBridge.ParamsProvider) {
            ((WebJsBridge.ParamsProvider)fragment).fillParams(key, data);
         }

         if(this.paramsProvider != null) {
            this.paramsProvider.fillParams(key, data);
         }
      }

      return data.get(key);
   }

   /**
    * Replies to a pending login with code 1 when the requested platform is now logged in. For a
    * generic login it also gives 1 when any platform is authorized or a mobile login exists. The
    * pending state is always cleared, so only the first call after a login replies.
    */
   public final void sendLoginResult() {
      if(!AppHelpers.isEmpty(this.loginCallbackId)) {
         AccountDataManager account = AccountDataManager.getInstance();
         int code = 0;
         if(AppHelpers.isEmpty(this.loginPlatform)) {
            if(account.hasAuthorizedPlatform() || account.isPlatformLoggedIn("mobile")) {
               code = 1;
            }
         } else if(account.isPlatformLoggedIn(this.loginPlatform)) {
            code = 1;
         }

         try {
            JSONObject result = new JSONObject();
            result.put("code", code);
            this.invokeCallback(this.loginCallbackId, result);
         } catch (Exception e) {
         }
      }

      this.loginCallbackId = null;
      this.loginPlatform = null;
   }

   public final void handleDispatchUrl(String url) {
      if(url != null && url.startsWith("bytedance://")) {
         try {
            if(url.equals("bytedance://dispatch_message/")) {
               WebView webView = this.getWebView();
               if(webView != null) {
                  WebViewLoader.load(webView, "javascript:ToutiaoJSBridge._fetchQueue()");
               }
            } else if(url.startsWith("bytedance://private/setresult/")) {
               int prefixLength = "bytedance://private/setresult/".length();
               // '&' (char 38) ends the scene name; it is searched only after the prefix, so a
               // found index is always positive.
               int separator = url.indexOf(38, prefixLength);
               if(separator > 0) {
                  String scene = url.substring(prefixLength, separator);
                  separator++;
                  String payload = url.substring(separator);
                  if(scene.equals("SCENE_FETCHQUEUE") && payload.length() > 0) {
                     try {
                        // Base64 flag 2 is NO_WRAP; the bytes are read with the platform's default
                        // charset.
                        String json = new String(Base64.decode(payload, 2));
                        if(LogUtil.isDebugEnabled()) {
                           LogUtil.debugWithTag(TAG, json);
                        }

                        JSONArray queue = new JSONArray(json);
                        int count = queue.length();

                        for(int i = 0; i < count; i++) {
                           JSONObject item = queue.getJSONObject(i);
                           WebJsBridge.JsMessage jsMessage = new WebJsBridge.JsMessage();
                           jsMessage.msgType = item.getString("__msg_type");
                           // The callback id stays null, not empty, when the page sends none.
                           jsMessage.callbackId = item.optString("__callback_id", null);
                           jsMessage.funcName = item.optString("func");
                           jsMessage.params = item.optJSONObject("params");
                           // A missing JSSDK reads as 0, which selects the legacy permission
                           // rules.
                           jsMessage.jssdkVersion = item.optInt("JSSDK");
                           // Entries without a type or function name are skipped; the rest are
                           // each handled in their own handler pass, in queue order.
                           if(!AppHelpers.isEmpty(jsMessage.msgType) && !AppHelpers.isEmpty(jsMessage.funcName)) {
                              Message message = this.handler.obtainMessage(11);
                              message.obj = jsMessage;
                              this.handler.sendMessage(message);
                           }
                        }
                     } catch (Exception e) {
                        // A bad entry stops the rest of the batch, but entries already posted
                        // still run.
                        if(LogUtil.isDebugEnabled()) {
                           LogUtil.warnWithTag(TAG, "failed to parse jsbridge msg queue " + payload);
                        } else {
                           LogUtil.warnWithTag(TAG, "failed to parse jsbridge msg queue");
                        }
                     }
                  }
               }
            }
         } catch (Exception e) {
         }
      }

   }

   /**
    * Closes the geolocation prompt if it is still showing.
    */
   public final void dismissDialog() {
      android.app.AlertDialog dialog = null;
      if(this.dialogRef != null) {
         dialog = this.dialogRef.get();
      }

      if(dialog != null && dialog.isShowing()) {
         dialog.dismiss();
      }

   }

   public final WebView getWebView() {
      return this.webViewRef != null ? this.webViewRef.get() : null;
   }

   /**
    * Returns null when the context is gone or is not an Activity, such as an application context.
    */
   public final Activity getActivity() {
      Context context = null;
      if(this.contextRef != null) {
         context = this.contextRef.get();
      }

      Activity activity;
      if(context == null) {
         activity = null;
      } else if(context instanceof Activity) {
         activity = (Activity)context;
      } else {
         activity = null;
      }

      return activity;
   }

   /**
    * Runs on the main thread. Message 10 runs a whitelisted command URI, 11 a queued JS call, and
    * 12 the end or timeout of a share image load.
    */
   @Override
   public void handleMsg(Message msg) {
      ProgressDialog dialog = null;
      // Starts as allowed, so trusted pages skip every check below.
      int allowed = 1;
      if(msg != null) {
         switch(msg.what) {
         case 10:
            try {
               Uri uri = null;
               if(msg.obj instanceof Uri) {
                  uri = (Uri)msg.obj;
               }

               if(uri != null) {
                  this.handleUri(uri);
               }
            } catch (Exception e) {
            }
            break;
         case 11:
            if(msg.obj instanceof WebJsBridge.JsMessage) {
               try {
                  WebJsBridge.JsMessage jsMessage = (WebJsBridge.JsMessage)msg.obj;
                  if("call".equals(jsMessage.msgType)) {
                     JSONObject result = new JSONObject();
                     // "config" is exempt from permission checks. It cancels any earlier wait, so
                     // only the newest config call can be pending, and it does nothing without a
                     // callback id.
                     if("config".equals(jsMessage.funcName)) {
                        this.pendingKey = null;
                        this.pendingCallbackId = null;
                        if(!AppHelpers.isEmpty(jsMessage.callbackId) && this.handleAuthorization(jsMessage.callbackId, jsMessage.params, result)) {
                           this.invokeCallback(jsMessage.callbackId, result);
                        }
                        break;
                     }

                     WebView webView = this.getWebView();
                     String url = webView != null ? webView.getUrl() : null;
                     ShareInfo info = this.jsConfigInfo;
                     boolean trusted = this.isBlockedUrl(url);
                     if(!trusted) {
                        // Old pages without forced permission use the legacy list; others need the loaded config.
                        int permitted;
                        if(this.appConfig.forceJsPermission <= 0 && jsMessage.jssdkVersion < 2) {
                           List<String> legacy = this.getMethodList("legacy");
                           if(legacy != null && legacy.contains(jsMessage.funcName)) {
                              permitted = 1;
                           } else {
                              permitted = 0;
                           }
                        } else if(info != null && info.callList.contains(jsMessage.funcName)) {
                           permitted = 1;
                        } else {
                           permitted = 0;
                        }

                        // A call outside the granted list is still allowed when it is public.
                        // Example: a JSSDK 2 page without config may call "gallery" but gets code
                        // -1 for "share".
                        if(permitted == 0) {
                           List<String> publicMethods = this.getMethodList("public");
                           if(publicMethods == null || !publicMethods.contains(jsMessage.funcName)) {
                              allowed = 0;
                           }
                        } else {
                           allowed = permitted;
                        }
                     }

                     // appInfo is answered whatever the permissions, and fillAppInfo decides which
                     // ids it reveals.
                     if("appInfo".equals(jsMessage.funcName)) {
                        if(!AppHelpers.isEmpty(jsMessage.callbackId)) {
                           this.fillAppInfo(result, jsMessage.jssdkVersion, info, trusted);
                           this.invokeCallback(jsMessage.callbackId, result);
                        }
                        break;
                     }

                     if(allowed == 0) {
                        // Refused calls are answered with code -1 and never reach dispatchJsCall.
                        result.put("code", -1);
                        this.invokeCallback(jsMessage.callbackId, result);
                        break;
                     }

                     boolean sendResult = this.dispatchJsCall(jsMessage, result);
                     if(!AppHelpers.isEmpty(jsMessage.callbackId) && sendResult) {
                        this.invokeCallback(jsMessage.callbackId, result);
                     }
                  }
               } catch (Exception e) {
               }
            }
            break;
         case 12:
            if(msg.obj instanceof WebJsBridge.ShareParams) {
               WebJsBridge.ShareParams params = (WebJsBridge.ShareParams)msg.obj;
               // The progress dialog is closed on either message for a request, even when that
               // message is stale.
               if(params.dialogRef != null) {
                  dialog = params.dialogRef.get();
               }

               if(dialog != null && dialog.isShowing()) {
                  dialog.dismiss();
               }

               // Only the latest share request is carried out, and only once.
               if(AppHelpers.isActivityAlive(this.getActivity()) && params.sequence == this.shareSequence) {
                  ++this.shareSequence;
                  this.onChanged(params);
               }
            }
            break;
         default:
            break;
         }
      }

   }

   /**
    * Receives the image list and start index from a page's "gallery" call; without one, gallery
    * answers code 0.
    */
   public interface GalleryListener {
      void onImagesSelected(List<ImageInfo> images, int index);
   }

   /**
    * Lets the context, fragment or paramsProvider put values for a key into the map that
    * collectData reads.
    */
   public interface ParamsProvider {
      void fillParams(String key, HashMap<String, Object> params);
   }

   /**
    * Forwards download progress to the page's onGameComplete and onGameProgress functions. The
    * game id is the first "##"-separated field of the download's extra string.
    */
   final class GameDownloadListener implements DownloadStatusListener {
      private WebJsBridge bridge = WebJsBridge.this;
      private int lastPercent = 0;

      @Override
      public final void onIdle(long id) {
      }

      @Override
      public final void onProgress(DownloadInfo info, int status, long totalBytes, long currentBytes, long extra) {
         boolean notify = false;
         if(info != null && this.bridge.getActivity() != null) {
            String downloadExtra = DownloadManager.getInstance().getDownloadExtra(this.bridge.getActivity(), info.id);
            if(!AppHelpers.isEmpty(downloadExtra)) {
               String[] parts = downloadExtra.split("##");
               if(parts != null && parts.length > 0) {
                  String gameId = parts[0];
                  // In this completion case only the game id is reported, with no percentage.
                  if(status == 3 && info.status == 8) {
                     WebView webView = this.bridge.getWebView();
                     if(webView != null) {
                        webView.loadUrl("javascript:onGameComplete('" + gameId + "')");
                     }
                  } else if(totalBytes > 0L) {
                     // Whole percent of bytes received, e.g. 3 MB of 10 MB gives 30.
                     int percent = (int)(100L * currentBytes / totalBytes);
                     // Report in steps of 20%, with a first report from 3%.
                     if(percent - this.lastPercent >= 20 || this.lastPercent == 0 && percent >= 3) {
                        // lastPercent only moves to a reported value of at least 3, so the 3% rule
                        // applies just once; reports then come at, for example, 5, 25, 45.
                        this.lastPercent = percent;
                        notify = true;
                     }

                     if(notify) {
                        WebView webView = this.bridge.getWebView();
                        if(webView != null && !AppHelpers.isEmpty(gameId)) {
                           webView.loadUrl("javascript:onGameProgress('" + gameId + "','" + percent + "')");
                        }
                     }
                  }
               } else {
                  // When the extra yields no fields, the listener unregisters itself and leaves
                  // the bridge's map.
                  DownloadManager.getInstance().unregisterDownloadListener(this.bridge.getActivity(), info.id, this);
                  this.bridge.downloadListeners.remove(Long.valueOf(info.id));
               }
            }
         }

      }
   }

   /**
    * Fetches the share image off the main thread and always posts message 12 with the same
    * ShareParams, so the share goes ahead even when the image failed.
    */
   static final class ShareImageTask extends AsyncTask {
      private Context context;
      private Handler handler;
      private WebJsBridge.ShareParams shareParams;

      public ShareImageTask(Context context, Handler handler, WebJsBridge.ShareParams shareParams) {
         this.context = context;
         this.handler = handler;
         this.shareParams = shareParams;
      }

      /**
       * Caches the image under the MD5 of its URL and downloads it only when not already cached.
       * Weixin gets a scaled bitmap turned into thumbData, while other platforms get the cached
       * file path; failures leave both unset.
       */
      private Void prepareShareImage() {
         try {
            boolean cached = false;
            String imageUrl = this.shareParams.imageUrl;
            boolean isWeixin = "weixin".equals(this.shareParams.platform) || "weixin_moments".equals(this.shareParams.platform);
            Bitmap bitmap;
            if(UiUtils.isHttpUrl(imageUrl)) {
               ImageCache imageCache = new ImageCache(this.context);
               String key = Md5Util.getStringMd5(imageUrl);
               String imagePath = imageCache.getImagePath(key);
               String fileName = ImageCache.getImageFileName(key);
               String imageDir = imageCache.getImageDir(fileName);
               // Without a usable image cache nothing is downloaded, and the share goes ahead
               // without an image.
               if(ImageCache.isCacheAvailable()) {
                  File file = new File(imagePath);
                  cached = file.isFile();
                  if(!cached) {
                     cached = UrlOpener.downloadFile(this.context, 512000, imageUrl, (String)null, imageDir, (String)null, fileName,
                           (TaskInfo)null, (String)null, (HttpHelper)null);
                     if(cached) {
                        // A reported download success is confirmed by checking that the file now
                        // exists.
                        cached = file.isFile();
                     }
                  }
               }

               if(cached) {
                  // Weixin takes a thumbnail; the other platforms take the local file path.
                  if(isWeixin) {
                     bitmap = AppHelpers.decodeScaledBitmap(imagePath, 150, 150, null);
                  } else {
                     this.shareParams.localImagePath = imagePath;
                     bitmap = null;
                  }
               } else {
                  bitmap = null;
               }
            } else {
               bitmap = null;
            }

            if(isWeixin && bitmap != null) {
               ByteArrayOutputStream stream = new ByteArrayOutputStream();
               // The thumbnail is encoded as JPEG at quality 85 and sent as thumbData.
               bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
               byte[] bytes = stream.toByteArray();
               if(bytes != null) {
                  this.shareParams.thumbData = bytes;
               }

               stream.close();
               bitmap.recycle();
            }
         } catch (Throwable t) {
         }

         // Normally this arrives before the 3500 ms timeout; if it comes later, the sequence check
         // in handleMsg ignores it.
         Message message = this.handler.obtainMessage(12, this.shareParams);
         this.handler.sendMessage(message);
         return null;
      }

      @Override
      protected final Object doInBackground(Object[] args) {
         return this.prepareShareImage();
      }
   }

   /**
    * One share request, carried from shareWithChannel through ShareImageTask to handleMsg. The
    * task fills thumbData or localImagePath, sequence marks which request it is, and dialogRef is
    * the progress dialog to close.
    */
   public static final class ShareParams {
      public String platform;
      public String title;
      public String description;
      public String webpageUrl;
      public String imageUrl;
      public String localImagePath;
      public byte[] thumbData;
      public int sequence;
      public WeakReference<ProgressDialog> dialogRef;

      /**
       * platform and title are required and getString throws without them; desc, image and url
       * default to empty strings. A null json leaves every field null.
       */
      public final void parseFromJson(JSONObject json) throws JSONException {
         if(json != null) {
            this.platform = json.getString("platform");
            this.title = json.getString("title");
            this.description = json.optString("desc");
            this.imageUrl = json.optString("image");
            this.webpageUrl = json.optString("url");
         }

      }
   }

   /**
    * One decoded queue entry: type, optional callback id, function name, params and the page's
    * JSSDK version.
    */
   public static final class JsMessage {
      public String msgType;
      public String callbackId;
      public String funcName;
      public JSONObject params;
      public int jssdkVersion;

      protected JsMessage() {
      }
   }
}
