/*
 * Receives the result of a code-send request. Failures dismiss the loading view and then show
 * either a captcha, whose solution resends through CodeSendCaptchaCallback using the presenter and
 * mobile fields, or the message as a toast. Success switches later sends off the first channel and
 * restarts the presenter's countdown.
 */
package com.ss.android.account.v2.login;

import java.util.Timer;

import com.ss.android.account.activity.api.AccountApi;
import com.ss.android.account.customview.dialog.CaptchaController;
import com.ss.android.account.utils.CountdownTimer;
import com.ss.android.account.v2.helper.ResultCallback;

final class SendCodeCallback extends ResultCallback {
  final LoginPresenter presenter;

  final String mobile;

  SendCodeCallback(LoginPresenter presenter, String phone) {
    this.presenter = presenter;
    mobile = phone;
  }

  @Override
  public final void onError(int errorCode, String message, Object data) {
    if (presenter.isViewAttached()) {
      presenter.view.dismissLoading();
    }

    if (CaptchaController.isCaptchaResult(errorCode, data)) {
      AccountApi.AccountError error = (AccountApi.AccountError) data;
      if (presenter.isViewAttached()) {
        presenter.view.showCaptcha(error.captchaToken, message, error.captchaId, new CodeSendCaptchaCallback(this));
      }
    } else if (presenter.isViewAttached()) {
      presenter.view.dismissCaptcha();
      presenter.view.showToast(message);
    }
  }

  @Override
  public final void onSuccess(Object data) {
    // Only the first successful send changes the channel; later sends keep it false.
    if (presenter.useSmsChannel) {
      presenter.useSmsChannel = false;
    }

    CountdownTimer countdown = presenter.countdown;
    countdown.cancel();
    countdown.timer = new Timer();
    // The restart sets 60 seconds remaining, runs the first tick immediately (delay 0) and then
    // every 1000 ms at a fixed rate.
    countdown.remainingSeconds = 60;
    countdown.timer.scheduleAtFixedRate(countdown.new CountdownTask((byte) 0), 0L, 1000L);
    if (presenter.isViewAttached()) {
      presenter.view.dismissLoading();
      presenter.view.dismissCaptcha();
    }
  }
}
