/*
 * Declares the account entry points: building a login intent for a platform name, starting login
 * with or without extras, and reading or replacing the account-info delegate. gotoLogin defaults
 * to the single-argument Activity startLogin.
 */
package com.ss.android.account.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.account.v2.info.AccountInfo;

public interface AccountService {
    Intent createIntent(Context context, String type);
    void startLogin(Activity acitvity);
    void startLogin(Activity activity, Bundle extra);
    void startLogin(Context context);
    void startLogin(Context context, Bundle extra);
    void setDelegate(AccountInfo delegate);
    AccountInfo getDelegate();

    /** The account screens' info and settings: the delegate. */
    AccountInfo getAccountInfo();

    /**
     * Returns the same kind of info object as getAccountInfo.
     */
    AccountInfo getConfig();

    void openLogin(Activity activity);

    default void gotoLogin(Activity activity) {
        startLogin(activity);
    }
}
