/*
 * Contract the account code calls to reach the host app: it asks for login intents, dialog
 * builders, error handling, web URL handling, URL rewrite rules and the host URL, and it reports
 * login events, login state changes and session clearing.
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

public interface AccountConfig {
    int handleError(Context context, Throwable throwable);
    Intent getLoginIntent(Context context, boolean finishCurrent);
    ActionDialogBuilder getDialogBuilder(Context context);
    void onLoginEvent(String label);
    void handleWebUrl(String url, WebView webView);
    void onLoginStateChanged(boolean isLogin, int platformMask);
    Class<? extends Activity> getLoginActivity();
    List<Pair<Pattern, String>> getUrlRewriteRules();
    void clearSession();
    String getHostUrl();
}
