package com.ss.android.sdk.account;

/** Told when the user's profile (name, avatar, description) changed. */
public interface UserUpdateListener {
    /**
     * AccountManager always passes true and 0, after a profile setter ran.
     */
    void onUserUpdate(boolean success, int from);
}
