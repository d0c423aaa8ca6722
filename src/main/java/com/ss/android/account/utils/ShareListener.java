package com.ss.android.account.utils;

/**
 * Listen for share click.
 */
public interface ShareListener {
    /**
     * Called with the chosen channel name, or an empty string for an unknown view.
     */
    public void onShareChannel(String channel);
}
