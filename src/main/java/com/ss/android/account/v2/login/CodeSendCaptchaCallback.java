/*
 * After a captcha is solved for a failed code request, resends the code to the owner's number with
 * the returned searchId as the captcha value.
 */
package com.ss.android.account.v2.login;

import com.ss.android.account.customview.dialog.CaptchaController;

final class CodeSendCaptchaCallback implements CaptchaController.Callback {
  private SendCodeCallback owner;

  CodeSendCaptchaCallback(SendCodeCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void onResult(String searchId) {
    owner.presenter.sendCode(owner.mobile, searchId);
  }
}
