/*
 * Connects a WebView page's JavaScript calls to native article features. dispatchJsCall compares
 * each JsMessage's funcName against a chain of string cases (payment, follow and subscribe, share
 * panels, toasts, download pause and resume, orientation, feed panel actions) and passes any other
 * name to the WebJsBridge base class. Follow requests are stored in pendingRequests with their JS
 * callback id, so onChanged can answer the page once the subscribe manager reports the result.
 * Page state changes go through dispatchAction, which applies native side effects and then
 * forwards the change to every other ArticleJsBridge in instances through notifyPageState. The
 * constructor registers this bridge with the subscribe and account managers, so unregister must be
 * called to remove those listeners and the lazily added relation listener.
 */
package com.ss.android.article.base.feature.app.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.account.request.RelationManager;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.v2.AccountService;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.security.HostWhitelist;
import com.ss.android.article.base.feature.detail2.DetailKeyProvider;
import com.ss.android.article.base.feature.feed.FeedTag;
import com.ss.android.article.base.feature.main.MainFragmentHost;
import com.ss.android.article.base.feature.main.RefreshablePage;
import com.ss.android.article.base.feature.pgc.PgcActivity;
import com.ss.android.article.base.feature.search.BaseDiscoverActivity;
import com.ss.android.article.base.feature.share.ShareDialogController;
import com.ss.android.article.base.feature.subscribe.model.EntryEvent;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.sync.SubscribeManager;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;
import com.ss.android.article.base.feature.update.model.FeedPost;
import com.ss.android.article.common.action.ActionServiceProxy;
import com.ss.android.article.common.messagebus.MessageBusRegistrar;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.article.share.entity.ShareImageBean;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.share.WebJsBridge;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.pay.PayCallback;
import com.ss.android.pay.PayException;
import com.ss.android.pay.PayRequest;
import com.ss.android.pay.PaySessionManager;
import com.ss.android.pay.UnsupportedPayException;
import com.ss.android.pay.WXNotInstalledException;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleJsBridge extends WebJsBridge implements RelationManager.RelationListener, AccountListener,
    SubscribeManager.SubscribeListener {

  static {
    // Adds the article_impression host to the base class's allowedHosts map; handleUri below has
    // its own branch for that host.
    allowedHosts.put("article_impression", Boolean.TRUE);
  }

  /**
   * Settings object kept from the constructor; pay takes the IWXAPI handle from it, and the panel
   * cases send their actions through it.
   */
  private AppSettings2 app;

  /** Sets the callback that receives the page's image list (WebJsBridge.onBlockStateChanged). */
  public final void setImageListCallback(com.ss.android.image.loader.ImageListCallback callback) {
    onBlockStateChanged(callback);
  }

  /**
   * A console message of the page. Pages that cannot load bytedance:// urls log them to the
   * console, so such a message is handled like a loaded bytedance:// url.
   */
  public final void onConsoleMessage(String message) {
    if (message != null && message.startsWith("bytedance://")) {
      onLoadResource(message);
    }
  }

  /**
   * A resource the page loads: "bytedance://dispatch_message/" asks the bridge to fetch the
   * queued js calls, other bytedance:// urls are local events.
   */
  public final void onLoadResource(String url) {
    if (url == null || !url.startsWith("bytedance://")) {
      return;
    }
    // The dispatch prefix is checked first because every dispatch url also starts with the general
    // scheme prefix, so it would otherwise go to the local-event handler.
    if (url.startsWith("bytedance://dispatch_message/")) {
      handleDispatchUrl(url);
    } else {
      handleBytedanceUrl(url);
    }
  }

  /** The page asks for the location: the permission dialog is shown. */
  public final void onGeolocationPermissionsShowPrompt(String origin,
      android.webkit.GeolocationPermissions.Callback callback) {
    showGeoPermissionDialog(origin, callback);
  }

  /** The page no longer needs the location: a permission dialog still open is dismissed. */
  public final void onGeolocationPermissionsHidePrompt() {
    dismissDialog();
  }

  /**
   * Convenience constructor that delegates to the full constructor with a zero byte.
   */
  public ArticleJsBridge(final AppSettings2 app, final Context context) {
    this(app, context, (byte) 0);
  }

  public ArticleJsBridge(final AppSettings2 app, final Context context, final byte dummy) {
    super(app, context);

    // With a null context the subscribe listener is never added, so onChanged is never called for
    // this bridge; unregister still calls removeListener inside a catch.
    if (context != null) {

      // 注册 PGC 订阅状态变更Listener
      SubscribeManager.init(context);
      SubscribeManager.getInstance().addListener(this);
    }

    userManager = AccountDataManager.getInstance();
    // Snapshot of the login state at construction; onLoginStateChanged compares later states
    // against it, so the page is told only about real transitions.
    loggedIn = userManager.isLogin;

    this.app = app;
    // The account listener is added last and is removed in unregister.
    userManager.addListener(this);
  }

  /**
   * Weak reference to the share listener, so this bridge does not keep it alive; getShareListener
   * returns null when nothing was set or the listener has been collected, and every caller checks
   * for that.
   */
  private WeakReference<ShareListener> pageRef;

  private ShareListener getShareListener() {
    return pageRef != null ? pageRef.get() : null;
  }

  @Override
  public final String getAppName() {
    return "NewsArticle";
  }

  private AccountDataManager userManager;
  private boolean loggedIn = false;

  /**
   * Group id passed to the answer digg and bury actions in dispatchAction; it stays null until a
   * caller sets it.
   */
  public String groupId;

  /**
   * Outstanding follow requests as (id, JS callback id) pairs in request order; addPending bounds
   * the size, and onChanged removes an entry once its result arrives.
   */
  public LinkedList<Pair<Long, String>> pendingRequests = new LinkedList<Pair<Long, String>>();

  /**
   * Reads the value as a string and parses it, so both "123" and the number 123 give 123. A
   * missing key gives "" and a value such as "abc" or "1.5" makes Long.valueOf throw; the
   * exception is swallowed, so all of these give 0. Negative values pass through, which is why
   * callers test for an id greater than 0.
   */
  public static long parseId(JSONObject params, String key) {
    long result = 0;
    if (params != null) {
      String sid = params.optString(key);
      try {
        result = Long.valueOf(sid);
      } catch (NumberFormatException ex) {}
    }
    return result;
  }

  /**
   * The oldest entry is dropped only when the size is already above 30, so the list holds at most
   * 31 pairs: at size 31 one is removed, leaving 30, and the add brings it back to 31. A dropped
   * entry's callback is never answered by onChanged.
   */
  private void addPending(long mediaId, String callbackId) {
    if (pendingRequests.size() > 30) {
      pendingRequests.removeFirst();
    }
    pendingRequests.add(new Pair<Long, String>(mediaId, callbackId));
  }

  /**
   * 发送PGC订阅状态变更
   */
  private void sendPgcAction(final boolean isSubscribe, final JSONObject jsonObject) {
    if (jsonObject != null) {
      final long id = parseId(jsonObject, "id");
      if (id > 0) {
        try {
          jsonObject.put("status", isSubscribe ? 1 : 0);
          dispatchAction("pgc_action", jsonObject);
        } catch (JSONException ex) {
        }
      }
    }
  }

  /**
   * Linear scan that stops at the first pair whose id matches; used to refuse a second request for
   * an id that is still waiting.
   */
  private boolean isPending(long mediaId) {
    boolean pending = false;
    for (Pair<Long, String> pair : pendingRequests) {
      if ((pair.first).longValue() == mediaId) {
        pending = true;
        break;
      }
    }
    return pending;
  }

  /**
   * Returns true when it has written an immediate answer (code 0) into jsonObject. It returns
   * false when a relation request was started; the callback id then waits in pendingRequests for
   * onChanged. It also returns false without writing anything when params or jsonObject is null.
   */
  private boolean handleFollow(boolean isSubscribe, final JSONObject params,
      final JSONObject jsonObject, final String callbackId)
      throws JSONException {
    boolean invoked = false;
    if (params != null && jsonObject != null) {
      final WebView webView = getWebView();
      final String url = webView != null ? webView.getOriginalUrl() : null;
      // Only local article pages loaded from the app's assets may start a follow; any other
      // origin, or a WebView with no original url, gets code 0.
      if (url != null && url.startsWith("file:///android_asset/article/")) {
        long userId = parseId(params, "uid");
        long mediaid = parseId(params, "id");
        long source = 0;
        if (params != null) {
          source = parseId(params, "source");
        }

        // The request needs a positive uid and a live activity; the pending entry is keyed by this
        // uid, while the "id" value is only set on the user as mMediaId and used in the log event.
        if (userId > 0 && android.support.a.a.AppHelpers.isActivityAlive(getActivity())) {
          Context context = contextRef.get();
          if (!NetworkUtils.isNetworkAvailable(context)) {
            jsonObject.put("code", 0);
            invoked = true;
          } else {
            // The relation listener is added once per bridge; the registered flag also lets
            // notifyPageState reach this page and tells unregister to remove the listener.
            if (!registered && context != null) {
              registered = true;
              RelationManager.getInstance(context).addListener(this);
            }

            BaseUser user = new BaseUser(userId);

            // A source above 0 is sent as its decimal string; a missing, unparsable or
            // non-positive source falls back to "30".
            if (source > 0) {
              user.mNewSource = String.valueOf(source);
            } else {
              user.mNewSource = "30";
            }

            user.mMediaId = mediaid;
            String key = null;
            if (context instanceof DetailKeyProvider) {
              key = ((DetailKeyProvider) context).getKey();
            }

            // A second tap for a uid that is still pending gets code 0 at once, so two requests
            // for the same user are never in flight from this bridge.
            if (isPending(userId)) {
              jsonObject.put("code", 0);
              invoked = true;
            } else {
              addPending(userId, callbackId);
              // The subscribe or unsubscribe event is posted only when the AB setting for the new
              // app log is on.
              if (AppSettings2.getInstance().getAbSettings().isAppLogNew()) {
                EventBus.post(BaseAppData.articleSubOrUnsubType,
                    BaseAppData.articleSubOrUnsubType, isSubscribe);
              }
              // The item id comes from the page's own url query and is used only as a label for
              // the log event below.
              final String itemId = Uri.parse(url).getQueryParameter("item_id");
              RelationManager.getInstance(context).startRelationRequest(user, isSubscribe, key,
                  context);

              final String concernType = params.optString("concern_type");

              if (context != null) {
                JSONObject jsonLabel = new JSONObject();
                jsonLabel.put("item_id", itemId);
                if (!android.support.a.a.AppHelpers.isEmpty(concernType)) {
                  jsonLabel.put("concern_type", concernType);
                }
                // Logs under the detail category with the media id as the value; the concern type
                // is added to the label only when the page sent one.
                EventLogger.onEvent(context, "detail",
                    isSubscribe ? "pgc_subscribe" : "pgc_unsubscribe", mediaid, 0,
                    jsonLabel);
              }
            }
          }
        } else {
          jsonObject.put("code", 0);
          invoked = true;
        }
      } else {
        jsonObject.put("code", 0);
        invoked = true;
      }
    }
    return invoked;
  }

  /**
   * Sends a page_state_change event to this page, but only once registered is set: by an
   * addEventListener call for page_state_change, a started follow request, or an answer digg or
   * bury. Errors while building or sending the event are swallowed.
   */
  public final void notifyPageState(String type, long id, int status) {
    if (id > 0 && type != null && registered) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("id", id);
        jsonObject.put("status", status);
        sendEvent("page_state_change", jsonObject);
      } catch (Exception ex) {
      }
    }
  }

  /**
   * 页面状态变更处理，并将状态通知到其他 bridge 实例
   */
  private void dispatchAction(String type, final JSONObject params) {
    long userId = 0;
    int status = -1;
    if (params != null) {
      userId = parseId(params, "id");
      status = params.optInt("status", -1);
    }
    // A missing status becomes -1, so the check rejects it together with any value other than 0 or
    // 1.
    if (userId > 0 && (status == 0 || status == 1)) {
      if (android.support.a.a.AppHelpers.isActivityAlive(getActivity())
          || android.support.a.a.AppHelpers.isActivityAlive(appConfig.getCurrentActivity())) {
        if ("pgc_action".equals(type)) {
          boolean isSubscribe = status == 1;
          EventBus.post(BaseAppData.subscribePgcAddOrDeleteType,
              BaseAppData.subscribePgcAddOrDeleteType, isSubscribe, userId);

          SubscribeManager manager = SubscribeManager.getInstance();
          // The store update sits behind SubscribeManager.assertMainThread, so this path expects
          // to run on the main thread.
          SubscribeManager.assertMainThread();
          manager.store.syncSubscribeState(userId, isSubscribe);
          MessageBusRegistrar.register();
        } else if ("forum_action".equals(type)) {

        } else if ("concern_action".equals(type)) {

          boolean isFollow = status == 1;
          // An absent "from" value becomes "", which leaves the event name without a suffix.
          String from = params.optString("from", "");

          JSONObject label = new JSONObject();
          try {
            label.put("concern_id", userId);
          } catch (JSONException e) {
            e.printStackTrace();
          }

          // The event name is follow or unfollow, with "_" and the from value appended when from
          // is non-empty; for example status 1 with from "feed" gives follow_feed.
          EventLogger.onEvent(contextRef.get(), "concern_page",
              isFollow ? "follow" + (android.support.a.a.AppHelpers.isEmpty(from) ? "" : "_" + from)
                  : "unfollow" + (android.support.a.a.AppHelpers.isEmpty(from) ? "" : "_" + from),
              userId, 0, label);

          MessageBusRegistrar.register();

        } else if ("wenda_rm".equals(type)) {

        } else if ("wenda_digg".equals(type)) {
          // Setting registered lets the result of this action reach the page through
          // notifyPageState; the "id" value is the answer id, sent to the action service as a
          // string.
          registered = true;
          Context context = contextRef.get();
          String key = context instanceof DetailKeyProvider ? ((DetailKeyProvider) context).getKey()
              : "";
          // Digg of an answer.
          ActionServiceProxy.getInstance().submitVideoClick(String.valueOf(userId),
              key, groupId, new ActionCallbackOne(this, type, userId, context));
        } else if ("wenda_bury".equals(type)) {
          // Same setup as the digg branch, but it goes to the bury action with its own callback
          // type.
          registered = true;
          Context context = contextRef.get();
          String key = context instanceof DetailKeyProvider ? ((DetailKeyProvider) context).getKey()
              : "";
          // Bury of an answer.
          ActionServiceProxy.getInstance().tryAgain(String.valueOf(userId),
              key, groupId, new ActionCallbackTwo(this, type, userId, context));
        } else if ("donate_action".equals(type)) {

        } else if ("block_action".equals(type)) {
          params.optInt("status");
          // This type reads its user from "uid", not "id"; the earlier "id" check still has to
          // pass before this branch runs.
          final long uid = params.optLong("uid");
          Context context = contextRef.get();
          if (context != null && uid > 0) {
            UpdateItemManager.getInstance(context).dispatchPendingCallbacks(uid);
          }
        } else if ("stock_action".equals(type)) {
          Context context = contextRef.get();
          MessageBusRegistrar.register();
        } else if ("live_follow_action".equals(type)) {
          Context context = contextRef.get();
          MessageBusRegistrar.register();
        }
      }

      // Forwards the change to every other ArticleJsBridge; each one passes it to its page only if
      // its own registered flag is set, and this bridge is skipped because its page reported the
      // change itself.
      for (WebJsBridge bridge : instances) {
        final ArticleJsBridge articleJsBridge = bridge instanceof ArticleJsBridge
            ? (ArticleJsBridge) bridge : null;
        if (articleJsBridge != null && articleJsBridge != this) {
          articleJsBridge.notifyPageState(type, userId, status);
        }
      }
    }
  }

  @Override
  public void addProtectedMethods(final List<String> funcList) {
    // Adds this bridge's names to the base class's protected method list.
    super.addProtectedMethods(funcList);
    funcList.add("pay");
    funcList.add("addEventListener");

    funcList.add("page_state_change");
    funcList.add("addChannel");
    funcList.add("openHotsoon");
  }

  @Override
  public boolean isBrowserActivity(final Context context) {
    // These activity types count as browser contexts in addition to those the base class accepts.
    if (context instanceof BaseDiscoverActivity || context instanceof PgcActivity
        || context instanceof FeedTag) {
      return true;
    }
    return super.isBrowserActivity(context);
  }

  @Override
  public boolean dispatchJsCall(final JsMessage jsMessage, final JSONObject jsonObject)
      throws
      Exception {
    // invoked is set to true only by branches that wrote a result into jsonObject (openHotsoon
    // also sets it); branches that answer later through invokeCallback, or not at all, leave it
    // false.
    boolean invoked = false;
    Context context = contextRef != null ? contextRef.get() : null;
    if ("pay".equals(jsMessage.funcName)) {
      final JSONObject params = jsMessage.params;
      final String callbackId = jsMessage.callbackId;
      Activity activity = null;
      // Payment needs an Activity context; with any other context the call is dropped without an
      // answer.
      if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof Activity) {
        activity = (Activity) contextRef.get();
      }

      if (activity != null) {
        // The "data" object is passed to the pay session as a JSON string; without it an error
        // toast is shown.
        JSONObject paramsJson = params.optJSONObject("data");
        if (paramsJson == null) {
          UIUtils.displayToastWithIcon(contextRef.get(), R.drawable.jv, R.string.fd);
        } else {
          IWXAPI wxapi = app.getWxApi(contextRef.get());

          try {
            // The handler is kept in a field, so a strong reference to it exists while the payment
            // runs; it carries the callback id for the result.
            payListener = new PayResultHandler(this, callbackId);
            PayRequest payRequest = PaySessionManager.getInstance().createPayRequest(activity, wxapi,
                paramsJson.toString(), payListener);
            if (payRequest != null) {
              payRequest.execute();
            }
          } catch (WXNotInstalledException ex) {
            UIUtils.displayToastWithIcon(contextRef.get(), R.drawable.jv, R.string.rr);
          } catch (UnsupportedPayException e) {
            e.printStackTrace();
          } catch (PayException e) {
            // A PayException shows a toast only when it carries a positive string resource id;
            // otherwise it is dropped silently.
            if (e.getErrResId() > 0) {
              UIUtils.displayToastWithIcon(contextRef.get(), R.drawable.jv, e.getErrResId());
            }
          }
        }
      }
    } else if ("media_like".equals(jsMessage.funcName)) {
      // media_like and media_unlike report a state the page already has, so only dispatchAction
      // runs; do_media_like and do_media_unlike start the actual request through handleFollow.
      sendPgcAction(true, jsMessage.params);
    } else if ("media_unlike".equals(jsMessage.funcName)) {
      sendPgcAction(false, jsMessage.params);
    } else if ("do_media_like".equals(jsMessage.funcName)) {
      invoked = handleFollow(true, jsMessage.params, jsonObject, jsMessage.callbackId);
    } else if ("do_media_unlike".equals(jsMessage.funcName)) {
      invoked = handleFollow(false, jsMessage.params, jsonObject, jsMessage.callbackId);
    } else if ("is_visible".equals(jsMessage.funcName)) {
      // With no fragment, or a fragment that is not an AbsFragment, the page counts as active.
      final Fragment fragment = fragmentRef != null ? fragmentRef.get() : null;
      final boolean ok = fragment instanceof AbsFragment ? ((AbsFragment) fragment).isActive() : true;
      if (!ok) {
        jsonObject.put("code", 0);
        invoked = true;
      } else {
        Activity activity = getActivity();
        boolean shown = true;
        // Inside the main host, an active fragment is visible only if it is the host's current
        // page; anywhere else it answers 1.
        if (fragment instanceof RefreshablePage && activity instanceof MainFragmentHost) {
          shown = ((MainFragmentHost) activity).isCurrentPage((RefreshablePage) fragment);
        }
        jsonObject.put("code", shown ? 1 : 0);
        invoked = true;
      }
    } else if ("is_login".equals(jsMessage.funcName)) {
      // Answers from the cached loggedIn flag, which onLoginStateChanged keeps up to date.
      jsonObject.put("code", loggedIn ? 1 : 0);
      invoked = true;
    } else if ("sharePanel".equals(jsMessage.funcName)) {
      JSONObject params = jsMessage.params;
      long id = 0;
      String shareType = "";
      if (params != null) {
        id = parseId(params, "id");
        shareType = params.optString("type");
      }
      // A missing or non-positive id answers code 0; otherwise it answers code 1, even when no
      // share listener is set and nothing is shown.
      if (id <= 0) {
        jsonObject.put("code", 0);
        invoked = true;
      } else {
        Activity activity = getActivity();
        if (activity instanceof PgcActivity) {
          ((PgcActivity) activity).showShareDialog(id);
        } else {
          if (getShareListener() != null) {
            getShareListener().onDoneWithMessage(id, shareType);
          }
        }

        jsonObject.put("code", 1);
        invoked = true;
      }
    } else if ("slideableWidget".equals(jsMessage.funcName)) {
      // No answer is written for slideableWidget, so invoked stays false.
      getShareListener();
    } else if ("share_pgc".equals(jsMessage.funcName)) {
      JSONObject params = jsMessage.params;
      long id = 0;
      if (params != null) {
        id = parseId(params, "id");
      }
      // Same rules as sharePanel, except the type is not read and the listener's onDone gets only
      // the id.
      if (id <= 0) {
        jsonObject.put("code", 0);
        invoked = true;
      } else {
        Activity activity = getActivity();
        if (activity instanceof PgcActivity) {
          ((PgcActivity) activity).showShareDialog(id);
        } else {
          if (getShareListener() != null) {
            getShareListener().onDone(id);
          }
        }
        jsonObject.put("code", 1);
        invoked = true;
      }
    } else if ("shareInfo".equals(jsMessage.funcName)) {
      // Builds share content from the page: the title is wrapped in 【】 with a fixed default, the
      // text falls back to the url when desc is empty, and a fixed image url is used when none is
      // given. No answer is written.
      if (jsMessage.params != null) {
        BaseShareContent mShareContent = new BaseShareContent();
        final String title = jsMessage.params.optString("title");
        final String desc = jsMessage.params.optString("desc");
        final String image = jsMessage.params.optString("image");

        mShareContent
            .setTitle(android.support.a.a.AppHelpers.isEmpty(title) ? "【分享页面】" : "【" + title
                + "】");
        mShareContent.setText(android.support.a.a.AppHelpers.isEmpty(desc) ? jsMessage.params
            .optString("url") : desc);
        mShareContent.setTargetUrl(jsMessage.params.optString("url"));
        ShareImageBean imageBean = new ShareImageBean(android.support.a.a.AppHelpers.isEmpty(image)
            ? "http://images.example/thumb/96a001eaaa24388a0d6" : image);
        mShareContent.setMedia(imageBean);
        ShareListener shareListener = getShareListener();
        if (shareListener != null) {
          shareListener.onShare(mShareContent);
        }
      }
    } else if ("addEventListener".equals(jsMessage.funcName)) {
      String eventName = jsMessage.params != null ? jsMessage.params.optString("name") : null;
      // Only the page_state_change event name registers the relation listener and sets registered;
      // every event name answers code 1.
      if ("page_state_change".equals(eventName)) {
        if (!registered && context != null) {
          registered = true;
          RelationManager.getInstance(context).addListener(this);
        }
      }
      jsonObject.put("code", 1);
      invoked = true;
    } else if ("page_state_change".equals(jsMessage.funcName)) {
      jsonObject.put("code", 1);
      if (jsMessage.params != null) {
        String type = jsMessage.params.optString("type");
        // Only these types reach dispatchAction; user_action has no branch there, so it only
        // produces the forwarding to other bridges. Code 1 is written before the check, so unknown
        // types also answer 1.
        if ("pgc_action".equals(type) || "user_action".equals(type) || "forum_action"
            .equals(type) || "concern_action".equals(type) || "wenda_rm".equals(type)
            || "wenda_digg".equals(type) || "block_action".equals(type) || "stock_action"
            .equals(type) || "wenda_bury".equals(type)
            || "live_follow_action".equals(type)) {
          dispatchAction(type, jsMessage.params);
        }
      }
      invoked = true;
    } else if ("panelDislike".equals(jsMessage.funcName) || "panelClose".equals(jsMessage
        .funcName)) {
      long id = 0;
      String category = null;
      if (jsMessage.params != null) {
        id = parseId(jsMessage.params, "id");
        category = jsMessage.params.optString("category");
      }
      // The panel action runs only with a positive id and a non-empty category; the last argument
      // is true for panelDislike and false for panelClose. No answer is written.
      if (id > 0 && !android.support.a.a.AppHelpers.isEmpty(category)) {
        app.handlePanelAction(id, category, true, "panelDislike".equals(jsMessage.funcName));
      }
    } else if ("panelRefresh".equals(jsMessage.funcName)) {
      long id = 0;
      String category = null;
      if (jsMessage.params != null) {
        id = parseId(jsMessage.params, "id");
        category = jsMessage.params.optString("category");
      }
      if (id > 0 && !android.support.a.a.AppHelpers.isEmpty(category)) {
        // Same checks as above; a refresh passes false and true as the two flags.
        app.handlePanelAction(id, category, false, true);
      }
    } else if ("panelHeight".equals(jsMessage.funcName)) {
      JSONObject params = jsMessage.params;
      ShareListener presenter = getShareListener();
      if (params != null && presenter != null) {
        params.optInt("value");
      }
    } else if ("update_share".equals(jsMessage.funcName)) {
      JSONObject params = jsMessage.params;
      Activity activity = getActivity();

      if (params != null && activity != null) {
        JSONObject data = params.optJSONObject("data");
        if (data != null) {
          long uid = params.optLong("uid");
          String eventName = params.optString("event_name");
          // from_detail defaults to false when the key is absent.
          boolean fromDetail = JsonUtils.optBoolean(params, "from_detail", false);
          if (data != null) {
            long id = data.optLong("id");

            FeedPost entry = null;
            if (id > 0) {
              entry = new FeedPost(id);
              // The share dialog is shown only for a data object with a positive id that
              // FeedPost.parseJson accepts; otherwise nothing happens.
              if (!entry.parseJson(data)) {
                entry = null;
              }
            }
            if (entry != null) {
              long userId = AccountDataManager.getInstance().userId;
              ShareDialogController manager = new ShareDialogController(activity, entry, eventName);
              manager.show();
            }
          }
        }
      }
    } else if ("displayRefreshTip".equals(jsMessage.funcName)) {
      JSONObject params = jsMessage.params;
      Activity activity = getActivity();

      if (params != null && activity != null) {
        String refreshTips = params.optString("refresh_tips");
        if (!android.support.a.a.AppHelpers.isEmpty(refreshTips)) {
          getShareListener();
        }
      }
    } else if ("refreshdone".equals(jsMessage.funcName) || "onLoaded".equals(jsMessage.funcName)) {

    } else if ("toast".equals(jsMessage.funcName)) {
      JSONObject jsonObject1 = jsMessage.params;
      Activity activity = getActivity();
      if (jsonObject1 != null && activity != null) {
        try {
          String msg = jsonObject1.optString("text");
          String iconType = jsonObject1.optString("icon_type");
          // An empty text shows nothing. A non-empty icon_type shows an icon, the success icon
          // only for icon_success and the default for any other value; an empty icon_type shows
          // the toast without an icon.
          if (!android.support.a.a.AppHelpers.isEmpty(msg)) {
            if (!android.support.a.a.AppHelpers.isEmpty(iconType)) {
              int iconRes = R.drawable.jv;
              if ("icon_success".equals(iconType)) {
                iconRes = R.drawable.kw;
              }
              android.support.a.a.AppHelpers.showToast(activity, msg, activity.getResources()
                  .getDrawable(iconRes));
            } else {
              android.support.a.a.AppHelpers.showToast(activity, msg, null, 0);
            }
          }
        } catch (Exception e) {
        }
      }
    } else if ("gamePause".equals(jsMessage.funcName)) {
      Activity activity = getActivity();
      JSONObject jsonObject1 = jsMessage.params;
      if (jsonObject1 != null) {
        String url = jsonObject1.optString("url");
        if (activity != null && !android.support.a.a.AppHelpers.isEmpty(url)) {
          DownloadInfo info = DownloadManager.getInstance().queryDownloadInfo(activity, url);
          // Only download statuses 1 and 2 are passed to handleStatusClick, and the page then gets
          // status 1 through its callback; any other status, or no download for the url, gets no
          // callback.
          if (info != null && (info.status == 2 || info.status == 1)) {
            DownloadManager.getInstance().handleStatusClick(activity, info.status, info.downloadId, null);
            try {
              JSONObject obj = new JSONObject();
              obj.put("status", 1);
              invokeCallback(jsMessage.callbackId, obj);
            } catch (Exception e) {
            }
          }
        }
      }
    } else if ("gameContinue".equals(jsMessage.funcName)) {
      Activity activity = getActivity();
      JSONObject jsonObject1 = jsMessage.params;
      if (jsonObject1 != null) {
        String url = jsonObject1.optString("url");
        if (activity != null && !android.support.a.a.AppHelpers.isEmpty(url)) {
          DownloadInfo info = DownloadManager.getInstance().queryDownloadInfo(activity, url);
          // Status 4 is passed to handleStatusClick and answered with status 2; statuses 1 and 2
          // get the same status 2 answer without the click; any other status gets no callback.
          if (info != null && info.status == 4) {
            DownloadManager.getInstance().handleStatusClick(activity, info.status, info.downloadId, null);
            try {
              JSONObject obj = new JSONObject();
              obj.put("status", 2);
              invokeCallback(jsMessage.callbackId, obj);
            } catch (Exception e) {
            }
          } else if (info != null
              && (info.status == 1 || info.status == 2)) {
            try {
              JSONObject obj = new JSONObject();
              obj.put("status", 2);
              invokeCallback(jsMessage.callbackId, obj);
            } catch (Exception e) {
            }
          }

        }
      }
    } else if ("requestChangeOrientation".equals(jsMessage.funcName)) {
      if (jsMessage.params != null) {
        int orientation = jsMessage.params.optInt("orientation");
        // Only 0 and 1 are accepted, and only inside BrowserActivity: page value 0 sets
        // orientation mode 1, value 1 sets mode 2.
        if (orientation == 0 || orientation == 1) {
          Context context1 = contextRef != null ? contextRef.get() : null;
          if (context1 != null) {
            if (context1 instanceof BrowserActivity) {
              if (orientation == 0) {
                ((BrowserActivity) context1).setOrientationMode(1);
              } else if (orientation == 1) {
                ((BrowserActivity) context1).setOrientationMode(2);
              }
            }
          }
        }
      }
    } else if ("openCommodity".equals(jsMessage.funcName)) {
      JSONObject params = jsMessage.params;
      if (params != null) {
        Context openContext = contextRef != null ? contextRef.get() : null;
        if (openContext != null) {
          String appName = params.optString("type");
          boolean isInstall = false;
          // A known type value calls the matching static hook on AppSettings2; an unknown or empty
          // type calls none, and the url step below still runs.
          if (!android.support.a.a.AppHelpers.isEmpty(appName)) {
            LogUtil.debugWithTag("TTAndroidObject", "web get params : " + params.toString());

            boolean isTaobao = "taobao".equals(appName);
            if (isTaobao) {
              AppSettings2.onTaobaoCommodity();
            }

            boolean isJingdong = "jingdong".equals(appName);
            if (isJingdong) {
              AppSettings2.onJingdongCommodity();
            }

            boolean isKepler = "kepler".equals(appName);
            if (isKepler) {
              AppSettings2.onKeplerCommodity();
            }
          }

          // The url is opened only when params has a non-empty url and the context is an Activity
          // that is still alive.
          if (!isInstall && params.has("url")) {
            String openUrl = params.optString("url");
            if (openContext != null && !android.support.a.a.AppHelpers.isEmpty(openUrl)) {
              Activity activity = null;
              if (openContext instanceof Activity) {
                activity = (Activity) openContext;
              }
              if (activity != null && android.support.a.a.AppHelpers.isActivityAlive(activity))
                UrlOpener.openUrl(activity, openUrl);
            }
          }
        }
      }
    } else if ("adInfo".equals(jsMessage.funcName)) {
      // Both values come from the base class's collectData and are returned in the same answer.
      jsonObject.put("cid", collectData("cid"));
      jsonObject.put("log_extra", collectData("log_extra"));
      invoked = true;

    } else if ("user_follow_action".equals(jsMessage.funcName)) {
      final JSONObject params = jsMessage.params;
      final String callbackId = jsMessage.callbackId;
      // Differs from handleFollow: the user comes from "id", a missing network also shows a toast,
      // and a logged-out user is sent to the authorize screen, all answering code 0.
      if (params != null && jsonObject != null) {
        final WebView webView = getWebView();
        final String url = webView != null ? webView.getOriginalUrl() : null;
        if (url != null && url.startsWith("file:///android_asset/article/")) {
          long userId = 0;
          if (params != null) {
            userId = parseId(params, "id");
          }

          if (userId <= 0 || !android.support.a.a.AppHelpers.isActivityAlive(getActivity())) {
            jsonObject.put("code", 0);
            invoked = true;
          } else {
            Context context1 = contextRef.get();
            if (!NetworkUtils.isNetworkAvailable(context1)) {
              android.support.a.a.AppHelpers.showToast(context1, R.string.nv, R.drawable.jv);
              jsonObject.put("code", 0);
              invoked = true;
            } else if (!userManager.isLogin && context1 instanceof Activity) {
              AccountDataManager.openAuthorizeActivity((Activity) context1, (Bundle) null);
              jsonObject.put("code", 0);
              invoked = true;
            } else {
              if (!registered && context1 != null) {
                registered = true;
                RelationManager.getInstance(context1).addListener(this);
              }
              // Only the action value "dofollow" follows; any other value, including a missing
              // one, unfollows.
              final String action = params.optString("action");
              BaseUser user = new BaseUser(userId);

              String key = null;
              if (context1 instanceof DetailKeyProvider) {
                key = ((DetailKeyProvider) context1).getKey();
              }
              if (isPending(userId)) {
                jsonObject.put("code", 0);
                invoked = true;
              } else {
                addPending(userId, callbackId);
                // The user's source is set only when the page sends a non-empty one.
                if (!TextUtils.isEmpty(params.optString("source"))) {
                  user.mNewSource = params.optString("source");
                }
                RelationManager.getInstance(context1).startRelationRequest(user,
                    "dofollow".equals(action), key);
              }
            }
          }
        } else {
          jsonObject.put("code", 0);
          invoked = true;
        }
      }
    } else if ("openHotsoon".equals(jsMessage.funcName)) {
      JSONObject params = jsMessage.params;
      if (params != null && contextRef != null && contextRef.get() != null) {
        String type = params.optString("type");
        // A room request opens the local room url with room_id added as a query parameter; a
        // charge request opens the login screen for a logged-out user and the charge url
        // otherwise. Any other type does nothing.
        if ("room".equals(type)) {
          JSONObject args = params.optJSONObject("args");
          if (args != null) {
            String roomId = args.optString("room_id");
            UrlBuilder builder = new UrlBuilder("sslocal://huoshan");
            builder.addParam("room_id", roomId);
            UrlOpener.openUrl(contextRef.get(), builder.build());
          }
        } else if ("charge".equals(type)) {
          if (!AccountDataManager.getInstance().isLogin) {
            AccountService accountService = ServiceManager.getService
                (AccountService.class);
            accountService.openLogin(getActivity());
          } else {
            UrlBuilder builder = new UrlBuilder("sslocal://huoshancharge");
            UrlOpener.openUrl(contextRef.get(), builder.build());
          }
        }
      }
      // invoked is true for every openHotsoon call, even though nothing is written into
      // jsonObject.
      invoked = true;
    } else {
      // Any name not matched above is handled by the base class, and its result is returned as is.
      invoked = super.dispatchJsCall(jsMessage, jsonObject);
    }
    return invoked;
  }

  /**
   * Whether the page is trusted (WebJsBridge names the check isBlockedUrl): local article pages
   * and whitelisted hosts are, other http pages go to the base check.
   */
  @Override
  public final boolean isBlockedUrl(final String url) {
    boolean safe = true;
    // local article pages are always accepted
    if (url == null || !url.startsWith("file:///android_asset/article/")) {
      if (!UiUtils.isHttpUrl(url)) {
        safe = false;
      } else {
        try {
          final Uri uri = Uri.parse(url);
          final String host = uri.getHost();
          // A url whose host cannot be read returns false at once, without the base check.
          if (host == null)
            return false;
          // A whitelisted host returns true and skips the base check.
          if (HostWhitelist.contains(host))
            return true;
        } catch (Exception ex) {
          // A parse failure is logged, and the url still goes to the base check.
          LogUtil.handleThrowable(ex);
        }
        safe = super.isBlockedUrl(url);
      }
    }
    return safe;
  }

  /**
   * Set once and never cleared; it lets notifyPageState reach this page and tells unregister to
   * remove the relation listener.
   */
  private boolean registered = false;
  private PayCallback payListener;

  /**
   * Removes the listeners this bridge added. The subscribe-manager removal is wrapped so that a
   * failure there does not skip the rest; the relation listener is removed only while the context
   * is still reachable.
   */
  @Override
  public final void unregister() {
    super.unregister();

    // 解绑
    try {
      SubscribeManager.getInstance().removeListener(this);
    } catch (Throwable throwable) {
      // ignored
    }

    Context context = contextRef != null ? contextRef.get() : null;
    if (context != null && registered) {
      RelationManager.getInstance(context).removeListener(this);
    }
    if (userManager != null) {
      userManager.removeListener(this);
    }
  }

  @Override
  public void addPublicMethods(final List<String> funcList) {
    // Adds this bridge's names to the base class's public method list.
    super.addPublicMethods(funcList);
    funcList.add("is_visible");
    funcList.add("is_login");
    funcList.add("gamePause");
    funcList.add("gameContinue");
  }

  @Override
  public final void onBlockStateChanged(BaseUser user) {
  }

  @Override
  public void onRelationResult(int type, int stateFlag, BaseUser user) {
  }

  @Override
  public final void addLegacyMethods(final List<String> funcList) {
    // Adds pay to the legacy method list, in addition to adding it to the protected list above.
    super.addLegacyMethods(funcList);
    funcList.add("pay");
  }

  @Override
  public final void onAppInfo(final JSONObject jsonObject) {
    super.onAppInfo(jsonObject);
    getShareListener();
  }

  /**
   * A null argument clears the reference; otherwise the listener is wrapped in a new weak
   * reference, replacing any earlier one.
   */
  public final void setPageRef(final ShareListener ref) {
    pageRef = null;
    if (ref != null) {
      pageRef = new WeakReference<ShareListener>(ref);
    }
  }

  /**
   * For article_impression, the group id comes from "groupid", the item id from "subjectid" and
   * the impression id from "item_id"; the impression is recorded only when the group and item ids
   * are both positive, and a missing aggr_type becomes 0. An empty host is ignored, any other host
   * goes to the base class, and every exception is swallowed.
   */
  @Override
  public void handleUri(final Uri uri) {
    if (uri != null) {
      try {
        String queryHost = uri.getHost();
        if (!android.support.a.a.AppHelpers.isEmpty(queryHost)) {
          if ("article_impression".equals(queryHost)) {
            String groupIdStr = uri.getQueryParameter("groupid");
            String itemIdStr = uri.getQueryParameter("subjectid");
            String impIdStr = uri.getQueryParameter("item_id");
            String aggrStr = uri.getQueryParameter("aggr_type");

            // This local groupId hides the groupId field and does not change it.
            long groupId = android.support.a.a.AppHelpers.parseLong(groupIdStr);
            long itemId = android.support.a.a.AppHelpers.parseLong(itemIdStr);
            long impId = android.support.a.a.AppHelpers.parseLong(impIdStr);
            int aggrType = android.support.a.a.AppHelpers.parseInt(aggrStr, 0);

            if (itemId > 0 && groupId > 0) {
              AppSettings2.recordImpression(itemId, groupId, impId, aggrType);
            }
          } else {
            super.handleUri(uri);
          }
        }
      } catch (Exception e) {
      }

    }
  }

  /**
   * Reads the current state from the account manager instead of the isLogin argument, and sends a
   * login or logout event only when it differs from the cached flag; repeated calls with the same
   * state send nothing.
   */
  @Override
  public final void onLoginStateChanged(final boolean isLogin, final int flags) {
    final boolean newState = userManager.isLogin;
    if (newState != loggedIn) {
      loggedIn = newState;
      final String funcName = newState ? "login" : "logout";
      try {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", 1);
        sendEvent(funcName, jsonObject);
      } catch (Exception ex) {
      }
    }
  }

    /**
     * Handles only events of type 3 whose payload is an EntryItem. arg 0 counts as success, and
     * any other value as failure.
     */
    @Override
    public final void onChanged(final EntryEvent event) {
        if (event != null && event.type == 3) {
            EntryItem item = event.payload instanceof EntryItem ? (EntryItem) event.payload : null;
            if (item != null) {
                boolean pending = false;
                // Removes the first pending pair for this media id. If that pair has a callback
                // id, the page gets code 1 on success or 0 on failure, and showToast is set to 1.
                for (Iterator<Pair<Long, String>> iter = pendingRequests.iterator(); iter.hasNext(); ) {
                    Pair<Long, String> pair = iter.next();
                    if (pair.first == item.mId) {
                        iter.remove();
                        if (!android.support.a.a.AppHelpers.isEmpty(pair.second)) {
                            pending = true;
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("code", event.arg == 0 ? 1 : 0);
                                jsonObject.put("id", item.mId);
                                jsonObject.put("showToast", 1);
                                invokeCallback(pair.second, jsonObject);
                            } catch (Exception ex) {
                            }
                        }
                        break;
                    }
                }
                // When no pending callback answered and the change succeeded, the page gets a
                // pgc_action state change instead.
                if (pending == false && event.arg == 0) {
                    notifyPageState("pgc_action", item.mId, item.isSubscribed() ? 1 : 0);
                }

                // A failure shows a toast whose text depends on the item's current subscribed
                // state and on the subscribe style.
                if (event.arg != 0) {
                    final Context context = contextRef.get();
                    if (context != null) {
                        if (!item.isSubscribed()) {
                            android.support.a.a.AppHelpers.showToast(context, android.support.a.a.AppHelpers
                                                .getSubscribeStyle() == 2
                                            ? R.string.ra : R.string.rc,
                                    0);
                        } else {
                            android.support.a.a.AppHelpers.showToast(context, android.support.a.a.AppHelpers
                                                .getSubscribeStyle() == 2
                                            ? R.string.rf : R.string.rh,
                                    0);
                        }
                    }
                }

                final long mediaId = item.mId;
                final boolean subscribed = item.isSubscribed();
                final int flags = event.arg;
                final Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                final WebView webView = getWebView();
                final String url = webView != null ? webView.getOriginalUrl() : null;
                // The item id label is filled only for local article pages; for other pages it is
                // the empty string.
                final String itemId = url != null && url.startsWith("file:///android_asset/article/")
                        ? Uri.parse(url).getQueryParameter("item_id") : "";
                final String action;
                // Only two outcomes are logged: subscribed with arg 0 is a subscribe success, and
                // not subscribed with a non-zero arg is a subscribe failure. An unsubscribe
                // success, or a failure that leaves the item subscribed, returns without logging.
                if (subscribed && flags == 0) {
                    action = "pgc_subscribe_success";
                } else if (!subscribed && flags != 0) {
                    action = "pgc_subscribe_fail";
                } else {
                    return;
                }
                try {
                    final JSONObject jsonLabel = new JSONObject();
                    jsonLabel.put("item_id", itemId);
                    EventLogger.onEvent(context, "detail", action, mediaId, 0, jsonLabel);
                } catch (Exception ignored) {

                }
            }
        }

    }
}
