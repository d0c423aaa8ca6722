/*
 * After a captcha is solved on a failed login, requests a new code for the stored number, passing
 * the returned searchId as the captcha value.
 */
package com.ss.android.account.v2.login;

import com.ss.android.account.customview.dialog.CaptchaController;

final class LoginCaptchaCallback implements CaptchaController.Callback {
  private LoginPresenter presenter;

  private String mobile;

  LoginCaptchaCallback(LoginPresenter presenter, String mobile) {
    this.presenter = presenter;
    this.mobile = mobile;
  }

  @Override
  public final void onResult(String searchId) {
    presenter.sendCode(mobile, searchId);
  }
}
