/*
 * Process-wide singleton that forwards every AccountConfig call to a delegate field that can be
 * swapped, so callers can keep one fixed object while the real implementation is set later. Until
 * delegate is assigned, each query returns a neutral value (0 or null) and each notification is
 * dropped, so callers must cope with null results.
 */
package com.ss.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.webkit.WebView;

import com.ss.android.common.dialog.ActionDialogBuilder;

import java.util.List;
import java.util.regex.Pattern;

public final class AccountConfigDelegate implements AccountConfig {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AccountConfigDelegate INSTANCE = new AccountConfigDelegate();
    /**
     * Public and assigned directly with no locking; while it is null, every method below takes its
     * fallback branch.
     */
    public AccountConfig delegate;

    public static AccountConfigDelegate getInstance() {
        return INSTANCE;
    }

    @Override
    public final int handleError(Context context, Throwable t) {
        // 0 is the result when no delegate is set.
        return delegate != null ? delegate.handleError(context, t) : 0;
    }

    @Override
    public final Intent getLoginIntent(Context context, boolean finishCurrent) {
        // A null result means no login intent is available, so callers must check before starting
        // an activity.
        return delegate != null ? delegate.getLoginIntent(context, finishCurrent) : null;
    }

    @Override
    public final ActionDialogBuilder getDialogBuilder(Context context) {
        return delegate != null ? delegate.getDialogBuilder(context) : null;
    }

    @Override
    public final void onLoginEvent(String label) {
        if (delegate != null) {
            delegate.onLoginEvent(label);
        }
    }

    @Override
    public final void handleWebUrl(String url, WebView webView) {
        if (delegate != null) {
            delegate.handleWebUrl(url, webView);
        }
    }

    @Override
    public final void onLoginStateChanged(boolean isLogin, int platformMask) {
        if (delegate != null) {
            delegate.onLoginStateChanged(isLogin, platformMask);
        }
    }

    @Override
    public final Class<? extends Activity> getLoginActivity() {
        return delegate != null ? delegate.getLoginActivity() : null;
    }

    @Override
    public final List<Pair<Pattern, String>> getUrlRewriteRules() {
        // Returns null rather than an empty list when there is no delegate.
        return delegate != null ? delegate.getUrlRewriteRules() : null;
    }

    @Override
    public final void clearSession() {
        if (delegate != null) {
            delegate.clearSession();
        }
    }

    @Override
    public final String getHostUrl() {
        return delegate != null ? delegate.getHostUrl() : null;
    }
}
