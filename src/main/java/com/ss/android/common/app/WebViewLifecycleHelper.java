package com.ss.android.common.app;

import android.webkit.WebView;

public final class WebViewLifecycleHelper {
    private WebViewLifecycleHelper() {
    }

    public static void destroy(WebView webView) {
        WebViewCleaner.destroy(webView);
    }
}
