package com.ss.android.account.auth.callback;

/** Told how a sign-in started for a share ended. */
public interface AuthCallback {
    void onLoginSuccess();

    void onLoginFailed(int errorCode, String errorMsg);

    void onLoginCancel();
}
