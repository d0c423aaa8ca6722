/*
 * Gives fixed answers to the AccountConfig callbacks and keeps no state of its own. Each method
 * either forwards to one shared helper, returns a constant, or does nothing, so the calls can come
 * in any order and any number of times.
 */
package com.ss.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.webkit.WebView;

import com.bytedance.article.common.util.UiUtils;
import com.ss.android.account.v2.AccountManager2;
import com.ss.android.account.v2.view.AccountLoginActivity;
import com.ss.android.article.share.config.ShareConfig;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.theme.NightModeHelper;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The app's account hooks, installed in AccountConfigDelegate when the account data is set up:
 * network errors become the app's error codes, dialogs follow the night mode, the login screen is
 * the mobile login, auth pages load in the given web view, and the WeChat app id is the share one.
 */
public final class DefaultAccountConfig implements AccountConfig {

    @Override
    public int handleError(Context context, Throwable throwable) {
        // Delegates to UiUtils with the caller's context, so the mapping from throwable to code
        // lives in one place.
        return UiUtils.getErrorCode(context, throwable);
    }

    @Override
    public Intent getLoginIntent(Context context, boolean finishCurrent) {
        // The finishCurrent flag is not consulted. Every caller gets the intent for the "mobile"
        // login screen.
        return AccountManager2.getInstance().createIntent(context, "mobile");
    }

    @Override
    public ActionDialogBuilder getDialogBuilder(Context context) {
        return NightModeHelper.createDialogBuilder(context);
    }

    @Override
    public void onLoginEvent(String label) {
        // the app logs its login events where they happen (AuthPresenter, MineFragment)
    }

    @Override
    public void handleWebUrl(String url, WebView webView) {
        // When either the url or the view is null, nothing is loaded and no error is raised.
        if (url != null && webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin, int platformMask) {
        // the account listeners are told by AccountDataManager itself
    }

    @Override
    public Class<? extends Activity> getLoginActivity() {
        return AccountLoginActivity.class;
    }

    @Override
    public List<Pair<Pattern, String>> getUrlRewriteRules() {
        // An empty list: no url is rewritten.
        return Collections.emptyList();
    }

    @Override
    public void clearSession() {
    }

    @Override
    public String getHostUrl() {
        // The value is read from the share configuration for ShareAction.wx each time it is asked
        // for.
        return ShareConfig.getAppId(ShareAction.wx);
    }
}
