package com.ss.android.sdk.account;

/** Told when the account's data was refreshed from the server. */
public interface AccountRefreshListener {
    /**
     * From AccountManager, success is the login state and message the platform mask of the login
     * change.
     */
    void onAccountRefresh(boolean success, int message);
}
