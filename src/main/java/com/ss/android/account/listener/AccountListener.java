package com.ss.android.account.listener;

/**
 * Told by AccountDataManager when the login state or the bound platforms change.
 */
public interface AccountListener {
    void onLoginStateChanged(boolean isLogin, int platformMask);
}
