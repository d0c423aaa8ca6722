/*
 * Base presenter for phone-code and third-party login. doLogin sends a stripped number and code on
 * an AccountApi.LoginThread, whose reply reaches a LoginCallback through a VerifyResultHandler on
 * the main looper. onShareChannel instead registers with AccountDataManager and starts
 * AuthorizeActivity. platform records which route ran so trackLoginSuccess can name it, and
 * notifyOnChange lets onLoginSuccess suppress the events that onLoginStateChanged would otherwise
 * post. onDestroy cancels any pending login callback and unregisters the listener.
 */
package com.ss.android.account.v2.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.account.AccountConfigDelegate;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.activity.api.AccountApi;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.account.auth.LoginResponse;
import com.ss.android.account.bus.event.ContactStatusEvent;
import com.ss.android.account.bus.event.LoginCompleteEvent;
import com.ss.android.account.bus.event.ProfileSettingsEvent;
import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.account.mvp.LoginView;
import com.ss.android.account.utils.ShareListener;
import com.ss.android.account.v2.helper.AccountHelper;
import com.ss.android.account.v2.helper.ResultCallback;
import com.ss.android.account.v2.helper.VerifyResultHandler;
import com.ss.android.messagebus.EventBus;

public abstract class AuthPresenter<V extends LoginView> extends BasePresenter<V>
    implements AccountListener, ShareListener {
  protected String source;

  private String platform;

  /**
   * Kept so that cancelPendingLogin can mark the in-flight login callback as cancelled.
   */
  private ResultCallback<LoginResponse.LoginData> loginCallback;

  /**
   * Cleared by onLoginSuccess; while it is true, a login reported through the listener posts the
   * completion events itself.
   */
  private boolean notifyOnChange = true;

  private AccountDataManager accountManager;

  protected AccountHelper helper;

  public AuthPresenter(Context context) {
    super(context);
    accountManager = AccountDataManager.getInstance();
    helper = new AccountHelper(context);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 100 is the one onShareChannel uses for AuthorizeActivity; a cancelled
    // authorization stops listening for account changes.
    if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
      accountManager.removeListener(this);
    }
  }

  @Override
  public void init(Bundle args, Bundle savedState) {
    String mobile = null;
    if (args != null) {
      mobile = args.getString("extra_mobile_num");
    }
    // The argument number is tried first, then AppHelpers.getPhoneNumber; the view is filled only
    // when some number was found.
    if (TextUtils.isEmpty(mobile)) {
      mobile = android.support.a.a.AppHelpers.getPhoneNumber(context);
    }
    if (!TextUtils.isEmpty(mobile) && isViewAttached()) {
      view.setPhoneNumber(mobile);
    }

    if (args != null) {
      source = args.getString("extra_source");
    }
  }

  @Override
  public void onShareChannel(String channel) {
    // This makes the presenter an AccountDataManager listener until onActivityResult sees a cancel
    // or onDestroy runs.
    accountManager.addListener(this);
    Intent intent = new Intent(context, AuthorizeActivity.class);
    intent.putExtra("platform", channel);
    if (isViewAttached()) {
      view.startActivityForResult(intent, 100);
    }
    platform = channel;
  }

  protected abstract void onLoginError(String mobile, int errorCode, String message, Object data);

  final void onLoginSuccess(String mobile, LoginResponse.LoginData loginData) {
    // Set first so that later onLoginStateChanged calls skip their events; this path posts its own
    // ContactStatusEvent or ProfileSettingsEvent.
    notifyOnChange = false;
    AccountConfigDelegate.getInstance().onLoginEvent(mobile);
    AccountDataManager.getInstance().handleLoginMessage(
        Message.obtain(getMainHandler(), 1001, loginData));
    if (loginData.profileRequired) {
      EventBus.post(new ProfileSettingsEvent());
      trackEvent("profile_settings_show");
    } else {
      EventBus.post(new ContactStatusEvent(true));
    }
  }

  protected abstract void onLoginCompleted();

  protected final void doLogin(String phone, String captchaCode) {
    // An empty platform makes trackLoginSuccess log nothing for phone-code logins.
    platform = "";
    if (isViewAttached()) {
      view.showLoading();
    }
    loginCallback = new LoginCallback(this, phone);
    VerifyResultHandler handler = new VerifyResultHandler(helper, loginCallback);
    // When offline, ensureNetwork has already run the callback's error path, which dismisses the
    // loading view, so no thread is started.
    if (helper.ensureNetwork(handler)) {
      AccountApi api = helper.api;
      MessageHandler messageHandler = new MessageHandler(Looper.getMainLooper(), handler);
      // Only the request gets the stripped number; the callback keeps the number as typed.
      String mobile = AccountHelper.stripCountryCode(phone);
      new AccountApi.LoginThread(api.contextRef.get(), messageHandler, mobile, captchaCode).start();
    }
  }

  @Override
  public void onLoginStateChanged(boolean loggedIn, int privilege) {
    if (loggedIn && notifyOnChange) {
      EventBus.post(new ContactStatusEvent(false));
      EventBus.post(new LoginCompleteEvent());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Flags the callback so that a reply arriving after destruction is dropped by dispatchSuccess
    // and dispatchError.
    cancelPendingLogin();
    accountManager.removeListener(this);
  }

  public final void trackEvent(String action) {
    android.support.a.a.AppHelpers.onLoginEvent(context, action, source);
  }

  public void cancelPendingLogin() {
    if (loginCallback != null) {
      // Setting the flag is what silences the reply, because the handler still holds its own
      // reference to the callback.
      loginCallback.cancelled = true;
      loginCallback = null;
    }
  }

  protected final void trackLoginSuccess() {
    String action = "";
    // For example, platform "weixin" logs mobile_login_success_weixin, while an empty or unmatched
    // platform leaves action empty and nothing is logged.
    if ("qzone_sns".equals(platform)) {
      action = "mobile_login_success_qq";
    } else if ("renren_sns".equals(platform)) {
      action = "mobile_login_success_renren";
    } else if ("qq_weibo".equals(platform)) {
      action = "mobile_login_success_qqweibo";
    } else if ("sina_weibo".equals(platform)) {
      action = "mobile_login_success_sinaweibo";
    } else if ("weixin".equals(platform)) {
      action = "mobile_login_success_weixin";
    }else if ("flyme".equals(platform)) {
      action = "mobile_login_flyme";
    }else if ("huawei".equals(platform)) {
      action = "mobile_login_huawei";
    }else if ("telecom".equals(platform)) {
      action = "mobile_login_click_telecom";
    }
    if (!android.support.a.a.AppHelpers.isEmpty(action)) {
      trackEvent(action);
    }
  }
}
