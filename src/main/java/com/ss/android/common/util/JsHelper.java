/*
 * Runs a script in a WebView, and does nothing when the view is null or the script is null or
 * empty.
 */
package com.ss.android.common.util;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Runs a script in a WebView.
 */
public final class JsHelper {
    private JsHelper() {
    }

    public static void loadJs(WebView webView, String js) {
        if (webView == null || TextUtils.isEmpty(js)) {
            return;
        }
        // From API 19 evaluateJavascript is used; older versions can run a script only as a
        // javascript: URL, so the prefix is added unless it is already there.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl(js.startsWith("javascript:") ? js : "javascript:" + js);
        }
    }
}
