/*
 * Keeps the signed-in account for the process in one instance: init creates it from the
 * application context, and getInstance throws until then. Login replies, login errors and logout
 * replies arrive as messages on a handler bound to the main looper. handleMsg routes them, and
 * handleLoginMessage copies the server's user and platform data into the public fields. The login
 * and error paths end in notifyListeners, which informs the config delegate, the settings callback
 * and the registered listeners. Changes are persisted by saveToPreferences. The per-platform flags
 * live on the shared Platform objects in the platforms and loginPlatforms arrays.
 */
package com.ss.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.a.a.AppHelpers;
import android.webkit.CookieSyncManager;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.collection.ListenerContainer;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.bytedance.frameworks.base.service.ServiceRegistry;
import com.ss.android.SettingsCallback;
import com.ss.android.account.bus.event.DupLoginEvent;
import com.ss.android.account.bus.event.LogoutEvent;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.account.auth.LoginResponse;
import com.ss.android.account.model.Platform;
import com.ss.android.account.v2.AccountService;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.messagebus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountDataManager implements MessageHandler.HandlerCallback {
  public static final String batchActionUrl;
  public static final String batchItemActionUrl;
  public static final String blockCancelUrl;
  public static final String blockCreateUrl;
  public static final String commentActionUrl;
  /**
   * Each URL constant is a host prefix from buildIsubUrl or buildIbUrl plus a fixed path, so
   * changing a host in one builder moves every URL built with it.
   */
  public static final String followUrl = buildIsubUrl("/2/relation/follow/v2/");
  public static final String followingUrl = buildIbUrl("/user/following/");
  public static final String itemActionUrl;
  public static final String postMessageUrl;
  public static final String ssoCallbackUrl = buildIsubUrl("/2/auth/sso_callback/v2/");
  public static final String tabCommentsUrl = buildIbUrl("/article/v1/tab_comments/");
  public static final String unfollowUrl;
  public static final String userInfoUrl = buildIsubUrl("/2/user/info/");
  /**
   * Indexed by action id: position 3 holds "download", and the null slots at 0, 14 and 16 have no
   * name.
   */
  private static final String[] actionNames;
  /**
   * Reverse lookup from action name to its position in actionNames, filled once in the static
   * block and only read afterwards.
   */
  private static final ConcurrentHashMap<String, Integer> actionIdMap;
  /**
   * Set only by init; getInstance throws IllegalStateException while it is null.
   */
  private static AccountDataManager sInstance;
  private static String appShareUrl;
  private static String loginContinueUrl = buildIsubUrl("/2/auth/login_continue/");
  private static String loginUrl = buildIsubUrl("/2/auth/login/v2/");
  static String logoutUrl = buildIsubUrl("/2/user/logout/");
  /** Name of the account type the app keeps in the system accounts; none is kept. */
  public static String accountName = "";
  public boolean initialized;
  public boolean isRecommendAllowed;
  public boolean userVerified;
  public String avatarUrl;
  /**
   * Time of the last sina_weibo expiry prompt, saved under last_show_weibo_expired_time.
   */
  public long lastExpiredPromptTime = 0L;
  public long lastRequestTime = 0L;
  public String recommendHintMessage;
  public long userId = 0L;
  public int userGender;
  /**
   * Application context captured in the constructor, so the manager keeps no activity; it is used
   * for preference writes during message handling and for string lookups in the expiry dialog.
   */
  final Context appContext;
  /**
   * Bound to the main looper, so handleMsg and everything it calls run on the main thread, even
   * when tasks send messages from other threads.
   */
  public MessageHandler handler;
  public boolean isLogin = false;
  /**
   * Same array object as authPlatforms (QZONE, WEIXIN); MOBILE appears only in platforms.
   */
  public final Platform[] loginPlatforms;
  public final Platform[] platforms;
  public long pgcMediaId = 0L;
  /** The same id as pgcMediaId (kept equal), under the name the answer pages read. */
  public long mediaId = 0L;
  /**
   * On logout, syncVersion and pendingVersion are set to the new loginVersion. handleMsg sets
   * syncVersion to -1 on a login reply or error, and refreshUserInfo passes syncVersion into each
   * user-info request.
   */
  public int pendingVersion = 0;
  public int syncVersion = 0;
  public String screenName = "";
  public String sessionKey = "";
  public String userDescription = "";
  public String userName = "";
  public int userScore = 0;
  /**
   * Tip from a code-111 login error, shown by showDupLoginAlert in place of the default message.
   */
  private String errorTip;
  private String pgcAvatarUrl = "";
  private String pgcName = "";
  /**
   * Told of each login state change by notifyListeners; filled by addListener and emptied by
   * removeListener or onDialogDismissed.
   */
  private ListenerContainer<AccountListener> listeners;
  private final Platform[] authPlatforms;
  private final Platform[] noPlatforms;
  /**
   * Platform chosen by showExpiredPlatformDialog or checkSsoAuth; the two expiry dialog listeners
   * read it and then set it back to null.
   */
  Platform expiredPlatform = null;
  /**
   * Incremented by each logout that clears a signed-in state, and passed into bindPlatform's
   * request.
   */
  public int loginVersion = 0;

  static {
    buildIsubUrl("/2/auth/logout/");
    buildIsubUrl("/2/auth/sso_switch_bind/");
    buildIsubUrl("/2/user/update/v2/");
    buildIbUrl("/2/essay/zone/modify_gender/");
    buildIsubUrl("/2/user/profile/v2/");
    buildIsubUrl("/2/user/upload_photo/");
    blockCreateUrl = buildIbUrl("/user/block/create/");
    blockCancelUrl = buildIbUrl("/user/block/cancel/");
    unfollowUrl = buildIsubUrl("/2/relation/unfollow/");
    postMessageUrl = buildIbUrl("/2/data/post_message/");
    buildIsubUrl("/2/data/share_message/");
    itemActionUrl = buildIsubUrl("/2/data/item_action/");
    batchActionUrl = buildIsubUrl("/user_data/batch_action/");
    batchItemActionUrl = buildIsubUrl("/2/data/batch_item_action/");
    commentActionUrl = buildIbUrl("/2/data/comment_action/");
    appShareUrl = buildIsubUrl("/2/data/v2/app_share/");
    actionNames = new String[] {null, "digg", "bury", "download", "repin", "unrepin", "play", "share", "comment",
        "dislike", "undislike", "share_weixin", "share_wx_moments", "share_system", null, "share_qq", null,
        "share_qzone", "like", "unlike", "share_dingding"};
    actionIdMap = new ConcurrentHashMap<>();
    // The loop covers ids 1 to 20, matching the array length of 21. Null names are skipped, so
    // getPlatformIndex returns 0 for them.
    for (int i = 1; i < 21; i++) {
      if (!AppHelpers.isEmpty(actionNames[i])) {
        actionIdMap.put(actionNames[i], i);
      }
    }
  }

  /**
   * The arrays hold shared static Platform objects, so the flags that handleLoginMessage and
   * logout set on them are seen through every other reference to those objects.
   */
  private AccountDataManager(Context paramContext) {
    listeners = new ListenerContainer<>();
    appContext = paramContext.getApplicationContext();
    handler = new MessageHandler(Looper.getMainLooper(), this);
    initialized = false;
    platforms = new Platform[3];
    platforms[0] = Platform.MOBILE;
    platforms[1] = Platform.QZONE;
    platforms[2] = Platform.WEIXIN;
    authPlatforms = new Platform[2];
    authPlatforms[0] = Platform.QZONE;
    authPlatforms[1] = Platform.WEIXIN;
    loginPlatforms = authPlatforms;
    noPlatforms = new Platform[0];
  }

  public static AccountDataManager getInstance() {
    // Code that may run before init must catch this exception, or check sInstance the way
    // checkSsoAuth and onLoginResult do.
    if (sInstance == null) throw new IllegalStateException("SpipeData not inited");
    return sInstance;
  }

  public static String getPlatformName(int paramInt) {
    // Maps an action id back to its name: 3 gives "download", while 14, 16 and anything outside 1
    // to 20 give null.
    if ((paramInt <= 0) || (paramInt >= 21)) return null;
    return actionNames[paramInt];
  }

  public static String getLoginUrl(String paramString) {
    StringBuilder localStringBuilder = new StringBuilder(loginUrl);
    // The platform is URL-encoded and AppLog appends the common query parameters after it, so
    // getLoginUrl("x") yields the login URL, then "?platform=x", then those parameters.
    localStringBuilder.append("?platform=").append(Uri.encode(paramString));
    AppLog.appendCommonParams(localStringBuilder);
    return localStringBuilder.toString();
  }

  public static void showDupLoginAlert(Activity paramActivity) {
    if (paramActivity == null) return;
    ActionDialogBuilder localActionDialogBuilder =
        AccountConfigDelegate.getInstance().getDialogBuilder(paramActivity);
    localActionDialogBuilder.setTitle(R.string.qi);
    // errorTip is stored by message 111 in handleMsg; when none arrived or it is empty, the dialog
    // falls back to a fixed string resource. This calls getInstance, so init must already have
    // run.
    if (!AppHelpers.isEmpty(getInstance().errorTip)) {
      localActionDialogBuilder.setMessage(getInstance().errorTip);
    } else {
      localActionDialogBuilder.setMessage(R.string.p_);
    }
    localActionDialogBuilder.setPositiveButton(
        paramActivity.getString(R.string.ik),
        new DupAlertCloseListener(paramActivity));
    localActionDialogBuilder.setNegativeButton(
        paramActivity.getString(R.string.im),
        new DupAlertHelpListener(paramActivity));
    localActionDialogBuilder.show();
    EventLogger.onEvent(paramActivity, "xiangping", "login_dup_alert");
  }

  public static void openAuthorizeActivity(Activity paramActivity, Bundle paramBundle) {
    AccountService localAccountService = ServiceManager.getService(AccountService.class);
    // A null bundle is replaced with a new one; a caller's bundle is changed in place by the
    // use_swipe flag before it reaches the login service.
    if (paramBundle == null) paramBundle = new Bundle();
    paramBundle.putBoolean("use_swipe", true);
    localAccountService.startLogin(paramActivity, paramBundle);
  }

  public static void init(Context paramContext) {
    // Only the first call creates the instance, and later calls with other contexts keep the first
    // one. A default config is installed only when no delegate was set before.
    if (sInstance == null) sInstance = new AccountDataManager(paramContext);
    if (AccountConfigDelegate.getInstance().delegate == null) AccountConfigDelegate.getInstance().delegate = new DefaultAccountConfig();
    if (LogUtil.isDebugEnabled()) {
      LogUtil.debugWithTag(
          "Process",
          " SpipeData = " + sInstance.toString() + " pid = " + android.os.Process.myPid());
    }
  }

  private void notifyListeners(boolean paramBoolean, int paramInt) {
    // Notification order: the config delegate hears first, then the settings callback is reset if
    // one is registered, then each non-null listener in the container is told.
    AccountConfigDelegate.getInstance()
        .onLoginStateChanged(paramBoolean, paramInt);

    SettingsCallback localSettingsCallback =
        ServiceRegistry.findService(SettingsCallback.class);
    if (localSettingsCallback != null) localSettingsCallback.onReset();

    for (AccountListener localAccountListener : listeners) {
      if (localAccountListener != null)
        localAccountListener.onLoginStateChanged(paramBoolean, paramInt);
    }
  }

  public static String getLoginContinueUrl(String paramString) {
    StringBuilder localStringBuilder = new StringBuilder(loginContinueUrl);
    localStringBuilder.append("?platform=").append(Uri.encode(paramString));
    localStringBuilder.append("&auth_token=").append(Uri.encode(null));
    localStringBuilder.append("&unbind_exist=1");
    AppLog.appendCommonParams(localStringBuilder);
    return localStringBuilder.toString();
  }

  public static int getPlatformIndex(String paramString) {
    if (paramString == null) return 0;
    // Reverse of getPlatformName: "bury" gives 2, while null, unknown names and ids out of range
    // give 0.
    Integer localInteger = actionIdMap.get(paramString);
    if ((localInteger == null)
        || (localInteger.intValue() <= 0)
        || (localInteger.intValue() >= 21)) return 0;
    return localInteger.intValue();
  }

  public static Intent getEmptyIntent() {
    return null;
  }

  private static String buildIbUrl(String paramString) {
    return "https://ib.netsdk.example" + paramString;
  }

  /** An account api url on the account host. */
  public static String buildAccountUrl(String path) {
    return buildIsubUrl(path);
  }

  private static String buildIsubUrl(String paramString) {
    return "https://isub.netsdk.example" + paramString;
  }

  // The index of the matching login platform goes into the low four bits, marked by 0x80.
  public int getPlatformFlag(boolean paramBoolean, String paramString) {
    // Returns 0 when not binding, when the name is null or empty, or when no login platform has
    // that name.
    if (paramBoolean && (!AppHelpers.isEmpty(paramString))) {
      int j = -1;
      for (int i = 0; i < loginPlatforms.length; i++)
        if (loginPlatforms[i].name.equals(paramString)) {
          j = i;
          break;
        }
      if (j < 0) return 0;
      // For the second login platform, at index 1, the flag is 1 | 0x80 = 0x81, or 129; the first
      // gives 0x80.
      return (j & 0xF) | 0x80;
    }
    return 0;
  }

  public void fetchUserInfo(Context paramContext, int paramInt1, int paramInt2) {
    // Stamped before the request starts, so checkUserInfo's one-hour gate counts from the request
    // rather than from its reply.
    lastRequestTime = System.currentTimeMillis();
    new LoginResponse(paramContext, handler, paramInt1, paramInt2).start();
  }

  public void shareAppUponAuth(Context paramContext, Platform paramPlatform) {
    // The shared mark is set and saved before the request, so "showed_platforms" lists this
    // platform even if the request fails.
    paramPlatform.isShared = true;
    saveToPreferences(paramContext);

    StringBuilder localStringBuilder = new StringBuilder(appShareUrl);
    localStringBuilder.append("?platform=").append(paramPlatform.name);
    String str = localStringBuilder.toString();
    // Sent at low priority; the task only logs a failure, and no result comes back to this
    // manager.
    new AppShareTask("ShareAppUponAuth", IRequest.Priority.LOW, str).start();
  }

  public void bindPlatform(Context paramContext, String paramString1,
      String paramString2, String paramString3, String paramString4) {
    // The platform flag travels with the request; a name outside loginPlatforms sends 0.
    int i = getPlatformFlag(true, paramString1);
    new LoginResponse(
        paramContext,
        handler,
        loginVersion,
        paramString1,
        paramString2,
        paramString3,
        paramString4,
        i).start();
  }

  /**
   * Applies a login reply. A positive user id copies each differing field and marks the state
   * changed. A missing or non-positive id signs out a signed-in user, and any other payload counts
   * as failure. State is saved only when something changed, but listeners are notified on every
   * call.
   */
  public void handleLoginMessage(Message paramMessage) {
    boolean changed = false;
    boolean success = true;
    System.currentTimeMillis();
    int resultCode;
    // Only a LoginResponse.LoginData payload counts as a reply; any other obj falls to the last
    // else and reports failure with R.string.pf.
    if (paramMessage.obj instanceof LoginResponse.LoginData) {
      LoginResponse.LoginData localLoginData = (LoginResponse.LoginData) paramMessage.obj;
      long newUserId = localLoginData.userId;
      if (newUserId > 0L) {
        // wasLogin keeps the state from before this reply; it decides below whether the platform
        // switches are reset and turned on.
        boolean wasLogin = isLogin;
        if (!isLogin) {
          isLogin = true;
          changed = true;
          try {
            // A cookie sync failure is ignored so the login still completes.
            CookieSyncManager.getInstance().sync();
          } catch (Throwable localThrowable1) {
          }
        }
        // The new user id also goes to AppLog, so events logged from then on carry it.
        if (userId != newUserId) {
          userId = newUserId;
          AppLog.setUserId(userId);
          changed = true;
        }
        if (!AppHelpers.equal(userName, localLoginData.userName)) {
          userName = localLoginData.userName;
          changed = true;
        }
        if (!AppHelpers.equal(screenName, localLoginData.screenName)) {
          screenName = localLoginData.screenName;
          changed = true;
        }
        if (userGender != localLoginData.gender) {
          userGender = localLoginData.gender;
          changed = true;
        }
        if (!AppHelpers.equal(userDescription, localLoginData.userDescription)) {
          userDescription = localLoginData.userDescription;
          changed = true;
        }
        if (!AppHelpers.equal(avatarUrl, localLoginData.avatarUrl)) {
          avatarUrl = localLoginData.avatarUrl;
          changed = true;
        }
        if (userVerified != localLoginData.userVerified) {
          userVerified = localLoginData.userVerified;
          changed = true;
        }
        if (!AppHelpers.equal(pgcAvatarUrl, localLoginData.pgcAvatarUrl)) {
          pgcAvatarUrl = localLoginData.pgcAvatarUrl;
          changed = true;
        }
        if (!AppHelpers.equal(pgcName, localLoginData.pgcName)) {
          pgcName = localLoginData.pgcName;
          changed = true;
        }
        if (pgcMediaId != localLoginData.pgcMediaId) {
          pgcMediaId = localLoginData.pgcMediaId;
          // mediaId is updated only here, together with pgcMediaId.
          mediaId = pgcMediaId;
          changed = true;
        }
        if (isRecommendAllowed != localLoginData.isRecommendAllowed) {
          isRecommendAllowed = localLoginData.isRecommendAllowed;
          changed = true;
        }
        if (!AppHelpers.equal(recommendHintMessage, localLoginData.recommendHintMessage)) {
          recommendHintMessage = localLoginData.recommendHintMessage;
          changed = true;
        }
        if (!AppHelpers.equal(sessionKey, localLoginData.sessionKey)) {
          sessionKey = localLoginData.sessionKey;
          // The session key is handed to AppLog only when it changes.
          AppLog.setSessionKey(sessionKey);
          changed = true;
        }
        Platform[] localObject = platforms;
        // The bound is 3 to match the three entries set in the constructor, so platforms must keep
        // that length.
        for (int m = 0; m < 3; m++) {
          Platform localPlatform = localObject[m];
          // Every platform starts unbound for this reply, so a platform missing from the reply's
          // map ends up unbound.
          localPlatform.isBound = false;
          // The logged-in and enabled switches are cleared only on a fresh login; within an
          // existing session the user's switches are kept.
          if (!wasLogin) {
            if (localPlatform.isLoggedIn || localPlatform.isEnabled) {
              changed = true;
            }
            localPlatform.isLoggedIn = false;
            localPlatform.isEnabled = false;
          }
          // The reply's platforms map is keyed by platform name; a match copies its token data
          // onto the shared Platform object.
          Platform localPlatform2 = localLoginData.platforms.get(localPlatform.name);
          if (localPlatform2 != null) {
            localPlatform.isBound = true;
            localPlatform.bindTime = localPlatform2.bindTime;
            localPlatform.expireTime = localPlatform2.expireTime;
            localPlatform.accessToken = localPlatform2.accessToken;
            localPlatform.refreshToken = localPlatform2.refreshToken;
            localPlatform.userInfo = localPlatform2.userInfo;
            if (!wasLogin) {
              if (!localPlatform.isLoggedIn || !localPlatform.isEnabled) {
                changed = true;
              }
              // qzone_sns is bound but not switched on automatically
              if (!"qzone_sns".equals(localPlatform.name)) {
                localPlatform.isLoggedIn = true;
                localPlatform.isEnabled = true;
              }
            }
            // A lastSyncTime of -1 makes showExpiredPlatformDialog treat the platform as due.
            // saveToPreferences leaves it out of "expire_platforms", since only positive times are
            // written.
            localPlatform.lastSyncTime = -1L;
          }
        }
        // On success the result code is whatever arg1 the sender put on the message.
        resultCode = paramMessage.arg1;
        isLogin = true;
      } else if (isLogin) {
        isLogin = false;
        userId = 0L;
        userName = "";
        userGender = 0;
        screenName = "";
        avatarUrl = "";
        userDescription = "";
        userScore = 0;
        userVerified = false;
        isRecommendAllowed = false;

        sessionKey = "";
        resultCode = R.string.pf;
        success = false;
        changed = true;
      } else {
        resultCode = R.string.pf;
        success = false;
      }
    } else {
      resultCode = R.string.pf;
      success = false;
    }
    // Saving is skipped when the reply matched the stored state, but listeners are notified either
    // way.
    if (changed) saveToPreferences(appContext);
    notifyListeners(success, resultCode);
  }

    public void addListener(AccountListener paramAccountListener)
    {
      listeners.add(paramAccountListener);
    }

  @Override
  public void handleMsg(Message paramMessage) {
    // Message codes: 1001 login reply, 1002 login error, 1000 login state change with arg1 as
    // failure code, 1017 logout confirmed by LogoutTask, 1007 new user name; other codes return
    // without changing state.
    switch (paramMessage.what) {
      default:
        return;
      case 1001:
        // The pending version catches up with loginVersion before the reply is applied.
        pendingVersion = loginVersion;
        syncVersion = -1;
        handleLoginMessage(paramMessage);
        return;
      // Login error: the code in arg1 picks the message string, and unknown codes keep
      // R.string.pf.
      case 1002:
        syncVersion = -1;
        int m = paramMessage.arg1;
        Bundle localBundle = paramMessage.getData();
        int i = R.string.pf;
        switch (m) {
          default:
            break;
          case 105:
            pendingVersion = loginVersion;
            i = R.string.pd;
            // Code 105 signs the user out locally without posting 1000, because notifyListeners
            // runs right after with the failure string.
            logout(false);
            break;
          case 111:
            // Code 111 keeps the server's tip for showDupLoginAlert and returns before
            // notifyListeners, so listeners hear nothing; only event bus subscribers get the
            // DupLoginEvent.
            if (localBundle != null) errorTip = localBundle.getString("bundle_error_tip");
            EventBus.post(new DupLoginEvent());
            return;
          case 12:
            i = R.string.pc;
            break;
          case 14:
            i = R.string.pb;
            break;
          case 15:
            i = R.string.pa;
            break;
        }
        notifyListeners(false, i);
        return;
      case 1000:
        // A positive arg1 is a failure string id; logout(true) sends this code with arg1 0, which
        // reports success.
        if (paramMessage.arg1 > 0) {
          notifyListeners(false, paramMessage.arg1);
        } else {
          notifyListeners(true, 0);
        }
        return;
      case 1017:
        // Sent by LogoutTask on server success: local state is cleared and 1000 is queued, then
        // the LogoutEvent is posted.
        logout(true);
        EventBus.post(new LogoutEvent());
        return;
      case 1007:
        // Sets userName and screenName to the same string; a non-string payload is ignored.
        if ((paramMessage.obj instanceof String)) screenName = (this.userName = (String)paramMessage.obj);
        return;
      case 1008:
        if ((paramMessage.obj instanceof String)) {
          Object localObject1 = paramMessage.obj;
        }
        int localArg1 = paramMessage.arg1;
        return;
      case 1018:
        int localArg2 = paramMessage.arg1;
    }
  }

  /**
   * The clearing happens only while signed in, so a second call only re-sends 1000. paramBoolean
   * decides whether listeners hear of the logout through that message.
   */
  public void logout(boolean paramBoolean) {
    if (isLogin) {
      isLogin = false;
      userId = 0L;
      AppLog.setUserId(userId);
      // The session key is cleared before it is passed to AppLog.
      sessionKey = "";
      AppLog.setSessionKey(sessionKey);

      userName = "";
      userGender = 0;
      screenName = "";
      userDescription = "";
      userScore = 0;
      userVerified = false;
      isRecommendAllowed = false;

      // Each logout moves all three versions to one new value: a loginVersion of 3 becomes 4, and
      // syncVersion and pendingVersion become 4 as well.
      loginVersion += 1;
      syncVersion = loginVersion;
      pendingVersion = loginVersion;
      // The isLoggedIn and isEnabled switches stay as they are; handleLoginMessage resets them on
      // the next fresh login.
      for (Platform localPlatform : loginPlatforms)
        localPlatform.isBound = false;
      saveToPreferences(appContext);
    }
    // Posting 1000 through the handler delivers the success notice on the main thread after this
    // call returns.
    if (paramBoolean) handler.sendEmptyMessage(1000);
  }

  public List<Platform> getBoundPlatforms() {
    List<Platform> localList = new ArrayList<>();
    // Empty when signed out, whatever flags the platforms carry.
    if (isLogin) {
      for (Platform localPlatform : loginPlatforms) {
        if (localPlatform.isBound) localList.add(localPlatform);
      }
    }
    return localList;
  }

  public void logoutAll() {
    logout(true);
  }

  public void refreshUserInfo(Context paramContext) {
    fetchUserInfo(paramContext, syncVersion, 0);
  }

  public void removeListener(AccountListener paramAccountListener) {
    listeners.remove(paramAccountListener);
  }

  /**
   * Writes every account field, plus three comma lists built over loginPlatforms, through one
   * editor. With both login platforms bound and logged in, "platforms" holds their two names
   * joined by a comma; with none, it is the empty string.
   */
  public void saveToPreferences(Context paramContext) {
    StringBuilder localStringBuilder1 = new StringBuilder();
    boolean bool1 = true;
    for (Platform localPlatform : loginPlatforms) {
      if ((localPlatform.isBound) && (localPlatform.isLoggedIn)) {
        // bool1 marks the first name, so commas go only between names.
        if (!bool1)
          localStringBuilder1.append(",");
        localStringBuilder1.append(localPlatform.name);
        bool1 = false;
      }
    }
    String localPlatformNames = localStringBuilder1.toString();
    StringBuilder localStringBuilder2 = new StringBuilder();
    bool1 = true;
    for (Platform localPlatform2 : loginPlatforms) {
      // The publish list takes platforms that are bound and enabled, whether or not they are
      // logged in.
      if ((localPlatform2.isBound) && (localPlatform2.isEnabled)) {
        if (!bool1)
          localStringBuilder2.append(",");
        localStringBuilder2.append(localPlatform2.name);
        bool1 = false;
      }
    }
    String localSelectedNames = localStringBuilder2.toString();
    StringBuilder localStringBuilder3 = new StringBuilder();
    bool1 = true;
    for (Platform localPlatform3 : loginPlatforms) {
      // The shared list goes by the isShared flag alone, bound or not.
      if (localPlatform3.isShared) {
        if (!bool1)
          localStringBuilder3.append(",");
        localStringBuilder3.append(localPlatform3.name);
        bool1 = false;
      }
    }
    String localSharedNames = localStringBuilder3.toString();
    JSONObject localJSONObject = new JSONObject();
    // Only positive sync times go in, as a JSON object from platform name to time, so the -1
    // marker set at login is left out.
    for (Platform localPlatform4 : loginPlatforms) {
      if (localPlatform4.lastSyncTime > 0L)
        try {
          localJSONObject.put(localPlatform4.name, localPlatform4.lastSyncTime);
        } catch (JSONException localJSONException) {
          localJSONException.printStackTrace();
        }
    }
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("com.ss.spipe_setting", 0).edit();
    localEditor.putString("platforms", localPlatformNames);
    localEditor.putString("publish_selected_platforms", localSelectedNames);
    localEditor.putString("expire_platforms", localJSONObject.toString());
    localEditor.putString("showed_platforms", localSharedNames);
    // The "session" entry is dropped on each save, and the session is written under "session_key"
    // instead.
    localEditor.remove("session");
    localEditor.putBoolean("is_login", isLogin);
    localEditor.putLong("user_id", userId);
    localEditor.putString("session_key", sessionKey);
    localEditor.putString("user_name", userName);
    localEditor.putInt("user_gender", userGender);
    localEditor.putString("screen_name", screenName);
    localEditor.putBoolean("user_verified", userVerified);
    localEditor.putString("avatar_url", avatarUrl);
    localEditor.putString("user_description", userDescription);
    localEditor.putInt("user_score", userScore);
    localEditor.putLong("pgc_mediaid", pgcMediaId);
    localEditor.putString("pgc_avatar_url", pgcAvatarUrl);
    localEditor.putString("pgc_name", pgcName);
    localEditor.putBoolean("is_recommend_allowed", isRecommendAllowed);
    localEditor.putString("recommend_hint_message", recommendHintMessage);
    localEditor.putLong("last_show_weibo_expired_time", lastExpiredPromptTime);
    // Nothing reaches the preference file until this helper saves the editor.
    PrefsEditorHelper.saveSettings(localEditor);
  }

  public Platform[] getNoPlatforms() {
    // Both branches return an empty array: a new one when signed out, and the shared noPlatforms
    // when signed in.
    return !isLogin ? new Platform[0] : noPlatforms;
  }

  public void showExpiredPlatformDialog(String paramString, Context paramContext) {
    if ((AppHelpers.isEmpty(paramString)) || (paramContext == null)) return;
    // The input is a comma list of platform names; an empty string or a null context shows
    // nothing.
    String[] localNames = paramString.split(",");
    if (localNames == null) return;

    Platform[] localPlatforms = loginPlatforms;
    int k = localPlatforms.length;
    // Platforms are checked in loginPlatforms order, and the first one found due gets the only
    // dialog.
    for (int j = 0; j < k; j++) {
      boolean bool1 = false;
      Platform localPlatform = localPlatforms[j];
      int m = localNames.length;
      for (int i = 0; i < m; i++) {
        String localName = localNames[i];
        if (localPlatform.name.equals(localName)) {
          if ("sina_weibo".equals(localPlatform.name)) {
            // For sina_weibo the gate is days since the last prompt: with an expiredPeriod of 7, 7
            // * 86400000 = 604800000 ms must pass. A prompt stamps lastExpiredPromptTime at once,
            // before the dialog shows.
            boolean bool2 = System.currentTimeMillis() - lastExpiredPromptTime > PlatformExpiredConfig.getInstance().expiredPeriod * 24 * 60 * 60 * 1000;

            if (bool2) lastExpiredPromptTime = System.currentTimeMillis();
            bool1 = bool2;
            if (bool2) {
              expiredPlatform = localPlatform;
              bool1 = bool2;
            }
          // 1296000000 ms is 15 days
          } else if ((localPlatform.lastSyncTime == -1L) || (System.currentTimeMillis() - localPlatform.lastSyncTime > 1296000000L)) {
            // Other platforms are due when they have not synced since login (-1) or last synced
            // over 15 days ago.
            bool1 = true;
            expiredPlatform = localPlatform;
          }
          if (bool1) break;
        }
      }
      // Without appContext no dialog is shown, though expiredPlatform may already be set.
      if ((bool1) && (appContext != null)) {
        String str = appContext.getString(localPlatform.nameResId);

        ActionDialogBuilder localActionDialogBuilder = AccountConfigDelegate.getInstance().getDialogBuilder(paramContext);

        // The positive button opens the authorization screen for expiredPlatform; the negative one
        // stamps its sync time, so a platform other than sina_weibo is not asked again for 15
        // days.
        localActionDialogBuilder.setPositiveButton(R.string.fj, new AuthorizeDialogListener(this, paramContext));
        localActionDialogBuilder.setNegativeButton(R.string.fh, new ExpireDialogListener(this));

        localActionDialogBuilder.setMessage(String.format(paramContext.getString(R.string.fi), new Object[] { str }));
        try {
          localActionDialogBuilder.show();
        } catch (Exception localException) {
        }
        // Returns after the first dialog, so at most one prompt appears per call.
        return;
      }
    }
  }

  public boolean isPlatformLoggedIn(String paramString) {
    Platform[] localPlatforms;
    // Searches all three platforms, MOBILE included, and counts a platform as logged in when it is
    // bound; isLoggedIn itself is not read.
    if ((!isLogin) || (AppHelpers.isEmpty(paramString))) return false;
    localPlatforms = platforms;

    for (int i = 0;
             i < 3;
             i++) {
      Platform localPlatform = localPlatforms[i];
      if (localPlatform.isBound) {
        boolean bool1 = localPlatform.name.equals(paramString);

        if (bool1) return true;
      }
    }
    return false;
  }

  public boolean hasBoundPlatform() {
    if (isLogin) {
      for (Platform localPlatform : loginPlatforms) {
        if (localPlatform.isBound) return true;
      }
    }
    return false;
  }


  /** The stored account state has been read (once per process). */
  public boolean loaded;
  public long lastShowWeiboExpiredTime;

  /** Platforms the user is signed in to and sharing with. */
  public List<Platform> getAuthorizedPlatforms() {
    List<Platform> list = new ArrayList<>();
    if (isLogin) {
      // A platform must be bound, logged in and enabled to be listed.
      for (Platform platform : loginPlatforms) {
        if (platform.isBound && platform.isLoggedIn && platform.isEnabled) list.add(platform);
      }
    }
    return list;
  }

  public boolean hasAuthorizedPlatform() {
    return !getAuthorizedPlatforms().isEmpty();
  }

  public List<Platform> getBindPlatforms() {
    return getBoundPlatforms();
  }

  /** The platforms the account is signed in to. */
  public Platform[] getLoggedInPlatforms() {
    List<Platform> list = new ArrayList<>();
    if (isLogin) {
      for (Platform platform : loginPlatforms) {
        if (platform.isBound && platform.isLoggedIn) list.add(platform);
      }
    }
    // Uses the same filter as getBoundPlatforms plus isLoggedIn, and returns an array.
    return list.toArray(new Platform[0]);
  }

  public List<Platform> getPlatforms() {
    List<Platform> list = new ArrayList<>();
    // Builds a new list on each call, so callers can change it without touching loginPlatforms.
    for (Platform platform : loginPlatforms) list.add(platform);
    return list;
  }

  /** A comment dialog went away: it no longer follows the login state. */
  public void onDialogDismissed(AccountListener dialog) {
    removeListener(dialog);
  }

  /**
   * Fetches the user info again when logged in and the last fetch is more than an hour old, so
   * the main screen starts with fresh account data.
   */
  public void checkUserInfo(Activity activity) {
    // Does nothing when signed out, when activity is null, or within an hour of the last
    // fetchUserInfo.
    if (isLogin && activity != null && System.currentTimeMillis() - lastRequestTime > 3600000L) {
      refreshUserInfo(activity);
    }
  }

  /**
   * The app came back from a platform's single sign-on: the platform whose token has run out is
   * kept as expired so the next share asks to sign in again.
   */
  public static void checkSsoAuth() {
    AccountDataManager manager = sInstance;
    if (manager == null || !manager.isLogin) return;
    // expireTime is compared in seconds since the epoch; a value of 0 means no expiry and is
    // skipped.
    long now = System.currentTimeMillis() / 1000;
    for (Platform platform : manager.loginPlatforms) {
      if (platform.isBound && platform.expireTime > 0 && platform.expireTime < now) {
        manager.expiredPlatform = platform;
        // Stops at the first expired platform; when none has expired, an earlier expiredPlatform
        // is left in place.
        return;
      }
    }
  }

  /** Whether a user is signed in (the isLogin field). */
  public boolean isLogin() {
    return isLogin;
  }

  /** The media id of a signed-in media (PGC) account; 0 otherwise. */
  public long getMediaId() {
    return pgcMediaId;
  }

  /**
   * A page got back the result of a sign-in it started: when it succeeded, the user info is
   * fetched again so the page shows the new account.
   */
  public static void onLoginResult(Activity activity) {
    AccountDataManager manager = sInstance;
    // Does nothing before init or while signed out.
    if (manager != null && manager.isLogin && activity != null) {
      manager.refreshUserInfo(activity);
    }
  }
}
