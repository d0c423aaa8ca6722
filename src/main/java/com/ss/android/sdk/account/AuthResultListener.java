package com.ss.android.sdk.account;

/** Told how a platform authorization ended. */
public interface AuthResultListener {
    /**
     * From AccountManager, success is the login state and messageRes the platform mask of the
     * login change.
     */
    void onAuthResult(boolean success, int messageRes);
}
