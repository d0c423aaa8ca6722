package com.ss.android.common.app;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Destroys a WebView: detached from its parent first, so it does not leak the activity.
 */
public final class WebViewCleaner {
    private WebViewCleaner() {
    }

    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            // Removed from its parent first, so the view tree no longer references it.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            // Loading stops before destroy. Any failure is swallowed, so a second call does no
            // harm.
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        } catch (Throwable t) {
            // already destroyed
        }
    }
}
