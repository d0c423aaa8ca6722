package com.ss.android.common.app;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The detail page WebView's cache settings and its pause and destroy.
 */
public final class WebViewLifecycle {
    /**
     * Read by apply() on every WebView, so configure() must run before the detail pages create
     * theirs.
     */
    private static int cacheMode = WebSettings.LOAD_DEFAULT;
    private static long cacheSize;
    private static String cachePath;

    private WebViewLifecycle() {
    }

    /** The cache the detail WebViews use (mode: a WebSettings.LOAD_* value; size in bytes). */
    public static void configure(int mode, long size, String path) {
        cacheMode = mode;
        cacheSize = size;
        cachePath = path;
    }

    /**
     * Only the cache mode is written to the settings here.
     */
    public static void apply(WebView webView) {
        if (webView != null) {
            webView.getSettings().setCacheMode(cacheMode);
        }
    }

    /**
     * Goes through WebViewTweaker, so the server's pause and timer switches apply.
     */
    public static void pause(Context context, WebView webView) {
        WebViewTweaker.pauseWebView(context, webView);
    }

    public static void destroy(WebView webView) {
        WebViewCleaner.destroy(webView);
    }
}
