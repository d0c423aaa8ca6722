/*
 * Operations a login presenter calls on its screen: errors, loading state, toasts, countdown
 * ticks, the phone number, showing and dismissing a captcha, and starting activities for a result.
 */
package com.ss.android.account.mvp;

import android.content.Intent;

import com.ss.android.account.customview.dialog.CaptchaController;

public interface LoginView extends BaseView {
    void showPhoneError();

    void showLoading();

    void dismissLoading();

    void showToast(String msg);

    void showCodeError(String msg);

    void updateCountdown(int remaining);

    void setPhoneNumber(String phone);

    void showCaptcha(String captchaToken, String msg, int executionType, CaptchaController.Callback callback);

    void startActivityForResult(Intent it, int requestCode);

    void dismissCaptcha();
}
