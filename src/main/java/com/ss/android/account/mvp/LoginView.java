package com.ss.android.account.mvp;

import android.content.Intent;

import com.ss.android.account.customview.dialog.CaptchaController;

/**
 * Callbacks a login presenter uses to drive its screen, including captcha and countdown display.
 */
public interface LoginView extends BaseView {
    void showPhoneError(String msg);

    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void showErrorMessage(String msg);

    void showCountdown(int remaining);

    void showLoginSuccess();

    void showCaptcha(String captchaToken, String msg, int executionType, CaptchaController.Callback callback);

    void startActivityForResult(Intent it, int requestCode);

    void dismissCaptcha();
}
