package com.ss.android.account.auth;

/**
 * Told the result of a WeChat sign-in started to bind the account: success and the code WeChat
 * gave back.
 */
public interface BindListener {
    /**
     * Both outcomes come through here; check success before using code.
     */
    void onWeixinAuthResult(boolean success, String code);
}
