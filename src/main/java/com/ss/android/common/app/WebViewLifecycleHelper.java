/*
 * Static shortcuts: pausing follows WebViewTweaker's settings, and destroying goes through
 * WebViewCleaner.
 */
package com.ss.android.common.app;

import android.webkit.WebView;

public final class WebViewLifecycleHelper {
    private WebViewLifecycleHelper() {
    }

    public static void pause(android.content.Context context, WebView webView) {
        WebViewTweaker.pauseWebView(context, webView);
    }

    public static void destroy(WebView webView) {
        WebViewCleaner.destroy(webView);
    }
}
