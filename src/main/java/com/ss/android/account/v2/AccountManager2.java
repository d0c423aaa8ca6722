/*
 * Provides the process-wide account service: a lazily created singleton that routes login requests
 * to account screens and holds a replaceable account-info delegate. Every startLogin overload, and
 * openLogin through one of them, ends in launchLogin. launchLogin starts the login screen in a new
 * task with the login action set. createIntent picks a screen by platform name. getAccountInfo and
 * getConfig both return the same delegate, which is created with a default on first read.
 */
package com.ss.android.account.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.v2.info.AccountInfo;
import com.ss.android.account.v2.info.DefaultAccountInfo;
import com.ss.android.account.v2.view.AccountLoginActivity;

public class AccountManager2 implements AccountService {
    private static AccountManager2 instance;

    private AccountInfo delegate;

    private AccountManager2() {
        // Prevent instantiation
    }

    /**
     * Checks twice so the lock is taken only while no instance exists yet.
     */
    public static AccountManager2 getInstance() {
        if (instance == null) {
            synchronized (AccountManager2.class) {
                if (instance == null)
                    instance = new AccountManager2();
            }
        }

        return instance;
    }

    public static void launchLogin(Context context, Bundle extra) {
        Intent intent = new Intent(context, AccountLoginActivity.class);

        if (extra != null) {
            intent.putExtras(extra);
        }
        // Set after putExtras, so a caller bundle carrying extra_account_type is overridden and
        // the screen always opens for login.
        intent.putExtra("extra_account_type", AccountLoginActivity.AccountAction.LOGIN);
        // Needed because the context may not be an Activity, and Android cannot start an activity
        // from such a context without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final Intent createIntent(Context context, String platform) {
        // A string switch throws on null, so null is mapped to an empty string, which falls to the
        // default branch.
        if (platform == null) {
            platform = "";
        }

        Intent intent;

        switch (platform) {
            case "weixin":
            case "qzone_sns":
            case "sina_weibo":
            case "qq_weibo":
            case "renren_sns":
                // These five names open the authorize screen and pass the platform name along
                // unchanged.
                intent = new Intent(context, AuthorizeActivity.class);
                intent.putExtra("platform", platform);
                break;
            // "mobile" opens the same login screen in login mode as any unknown name does.
            case "mobile":
                intent = new Intent(context, AccountLoginActivity.class);
                intent.putExtra("extra_account_type",
                        AccountLoginActivity.AccountAction.LOGIN);
                break;
            default:
                intent = new Intent(context, AccountLoginActivity.class);
                intent.putExtra("extra_account_type",
                        AccountLoginActivity.AccountAction.LOGIN);
                break;
        }

        return intent;
    }

    @Override
    public final void startLogin(Activity acitvity) {
        launchLogin(acitvity, null);
    }

    @Override
    public final void startLogin(Activity activity, Bundle extra) {
        launchLogin(activity, extra);
    }

    @Override
    public final void startLogin(Context context) {
        launchLogin(context, null);
    }

    @Override
    public final void startLogin(Context context, Bundle extra) {
        launchLogin(context, extra);
    }


    @Override
    public final void setDelegate(AccountInfo delegate) {
        // Passing null makes the next getDelegate create a fresh default.
        this.delegate = delegate;
    }

    @Override
    public final AccountInfo getDelegate() {
        // Created on first read and kept until setDelegate replaces it.
        if (delegate == null) {
            delegate = new DefaultAccountInfo();
        }
        return delegate;
    }

    @Override
    public final AccountInfo getAccountInfo() {
        return getDelegate();
    }

    @Override
    public final AccountInfo getConfig() {
        return getDelegate();
    }

    @Override
    public final void openLogin(Activity activity) {
        startLogin(activity);
    }
}
