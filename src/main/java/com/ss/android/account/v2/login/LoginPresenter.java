/*
 * Concrete presenter for the phone-code login screen. sendCode validates the number and starts an
 * AccountApi.SendCodeThread, whose reply reaches a SendCodeCallback through a LoginResultHandler.
 * validateAndLogin checks the number and code before handing off to doLogin. useSmsChannel and
 * countdown are shared with SendCodeCallback, which flips the channel after the first successful
 * send and restarts the countdown. Error codes and captcha challenges from both requests are
 * turned into view updates here.
 */
package com.ss.android.account.v2.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.account.activity.api.AccountApi;
import com.ss.android.account.customview.dialog.CaptchaController;
import com.ss.android.account.mvp.LoginView;
import com.ss.android.account.utils.CountdownTimer;
import com.ss.android.account.v2.AccountService;
import com.ss.android.account.v2.helper.AccountHelper;
import com.ss.android.account.v2.helper.LoginResultHandler;
import com.ss.android.account.v2.helper.ResultCallback;
import com.ss.android.account.v2.info.AccountInfo;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;

public final class LoginPresenter extends AuthPresenter<LoginView> {
  boolean useSmsChannel = true;

  public AccountInfo accountConfig;

  CountdownTimer countdown;

  /**
   * Kept so that cancelPendingLogin can flag the code request as cancelled.
   */
  private ResultCallback<Void> codeCallback;

  public LoginPresenter(Context context) {
    super(context);
    accountConfig = ServiceManager.getService(AccountService.class).getAccountInfo();
    countdown = new CountdownTimer(new CountdownTimer.Callback(this));
  }

  @Override
  public final void init(Bundle args, Bundle savedState) {
    super.init(args, savedState);
    // Auto-send runs only when the arguments ask for it and carry a valid number; an invalid
    // number is skipped without showing an error.
    boolean isAutoSend = args != null && args.getBoolean("extra_auto_send_code");
    if (isAutoSend) {
      String phone = args.getString("extra_mobile_num");
      if (android.support.a.a.AppHelpers.isValidPhoneNumber((CharSequence) phone)) {
        sendCode(phone, null);
      }
    }
  }

  @Override
  public final void onShareChannel(String channel) {
    // Tracks the click per channel; unknown channels are not tracked but still proceed.
    switch (channel) {
      case "qzone_sns":
        trackEvent("mobile_login_click_qq");
        break;
      case "flyme":
        trackEvent("mobile_login_flyme");
        break;
      case "huawei":
        trackEvent("mobile_login_huawei");
        break;
      case "weixin":
        trackEvent("mobile_login_click_weixin");
        break;
      case "telecom":
        trackEvent("mobile_login_click_telecom");
        break;
      case "qq_weibo":
        trackEvent("mobile_login_click_qqweibo");
        break;
      case "sina_weibo":
        trackEvent("mobile_login_click_sinaweibo");
        break;
      case "renren_sns":
        trackEvent("mobile_login_click_renren");
        break;
    }
    // The weixin channel launches only when the package checked by isAppInstalled is present;
    // otherwise a toast replaces the authorization.
    if ("weixin".equals(channel) && !ArticleFilter.isAppInstalled(context, "com.tencent.mm")) {
      if (isViewAttached()) {
        view.showToast(context.getString(R.string.rr));
      }
    } else {
      super.onShareChannel(channel);
    }
  }

  @Override
  protected final void onLoginError(String phone, int errorCode, String message, Object data) {
    // Codes 1202 and 1203 are reported against the code field. Captcha results open a captcha
    // whose solution triggers sendCode. Anything else becomes a toast.
    if (errorCode == 1202 || errorCode == 1203) {
      if (isViewAttached()) {
        view.showCodeError(message);
        view.dismissCaptcha();
      }
    } else if (CaptchaController.isCaptchaResult(errorCode, data)) {
      AccountApi.AccountError error = (AccountApi.AccountError) data;
      if (isViewAttached()) {
        view.showCaptcha(error.captchaToken, message, error.captchaId, new LoginCaptchaCallback(this, phone));
      }
    } else if (isViewAttached()) {
      view.showToast(message);
      view.dismissCaptcha();
    }
  }

  @Override
  public final void onLoginStateChanged(boolean loggedIn, int privilege) {
    super.onLoginStateChanged(loggedIn, privilege);
    if (loggedIn) {
      trackLoginSuccess();
    }
  }

  @Override
  protected final void onLoginCompleted() {
    // The toast is skipped only for the article_detail_pgc_like source; the success event is
    // logged in every case.
    if (TextUtils.isEmpty(source) || !source.equals("article_detail_pgc_like")) {
      android.support.a.a.AppHelpers.showToast(context, context.getResources().getString(R.string.u), null, 0);
    }
    trackEvent("mobile_login_success");
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();

    // super.onDestroy already dispatches to this override, so this second call finds both fields
    // null and does nothing.
    cancelPendingLogin();
    countdown.cancel();
    if (isViewAttached()) {
      view.dismissLoading();
    }
  }

  final void sendCode(String phone, String captchaCode) {
    if (!android.support.a.a.AppHelpers.isValidPhoneNumber((CharSequence) phone)) {
      if (isViewAttached()) {
        view.showPhoneError();
      }
      return;
    }
    if (isViewAttached()) {
      view.showLoading();
    }
    codeCallback = new SendCodeCallback(this, phone);
    // For example, the first send uses type 24; once a send succeeds, useSmsChannel is false and
    // later sends use 25.
    int type = useSmsChannel ? 24 : 25;
    LoginResultHandler handler = new LoginResultHandler(helper, codeCallback);
    if (helper.ensureNetwork(handler)) {
      AccountApi api = helper.api;
      MessageHandler messageHandler = new MessageHandler(Looper.getMainLooper(), handler);
      // The handler runs on the main looper, so SendCodeCallback may touch the view directly.
      String mobile = AccountHelper.stripCountryCode(phone);
      new AccountApi.SendCodeThread(api.contextRef.get(), messageHandler, mobile, captchaCode, type).start();
    }
  }

  public final void requestCode(String number) {
    sendCode(number, null);
  }

  public final void validateAndLogin(String phone, String code) {
    // Checks run in order (empty number, invalid number, empty code, invalid code), and the first
    // failure stops with one view error.
    if (TextUtils.isEmpty(phone)) {
      if (isViewAttached()) {
        view.showPhoneError();
      }
      return;
    }

    if (!android.support.a.a.AppHelpers.isValidPhoneNumber((CharSequence) phone)) {
      if (isViewAttached()) {
        view.showPhoneError();
      }
      return;
    }

    if (TextUtils.isEmpty(code)) {
      if (isViewAttached()) {
        view.showCodeError(context.getString(R.string.k));
      }
      return;
    }

    if (!android.support.a.a.AppHelpers.isValidVerifyCode((CharSequence) code)) {
      if (isViewAttached()) {
        view.showCodeError(context.getString(R.string.k));
      }
      return;
    }

    super.doLogin(phone, code);
  }

  @Override
  public final void cancelPendingLogin() {
    super.cancelPendingLogin();

    if (codeCallback != null) {
      codeCallback.cancelled = true;
      codeCallback = null;
    }
  }
}
