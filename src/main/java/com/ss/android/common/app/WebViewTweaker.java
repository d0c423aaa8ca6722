/*
 * Holds three static switches, set together by configure. They decide whether pauseWebView and
 * resumeWebView act at all, and whether those calls also pause or resume timers. Both methods do
 * nothing for a null view.
 */
package com.ss.android.common.app;

import android.content.Context;
import android.webkit.WebView;

/**
 * Pauses and clears the detail page's WebView, as the settings allow.
 */
public final class WebViewTweaker {
    private static boolean pauseEnabled = true;
    private static boolean resumeEnabled = true;
    private static boolean timerEnabled;

    private WebViewTweaker() {
    }

    public static void configure(boolean pause, boolean resume, boolean timers) {
        pauseEnabled = pause;
        resumeEnabled = resume;
        timerEnabled = timers;
    }

    public static void pauseWebView(Context context, WebView webView) {
        if (webView == null || !pauseEnabled) {
            return;
        }
        webView.onPause();
        // WebView's pauseTimers and resumeTimers act on every WebView in the process, not just
        // this one, so they run only when the timer switch is on. It is off by default.
        if (timerEnabled) {
            webView.pauseTimers();
        }
    }

    public static void resumeWebView(WebView webView) {
        if (webView == null || !resumeEnabled) {
            return;
        }
        webView.onResume();
        if (timerEnabled) {
            webView.resumeTimers();
        }
    }

    public static void clearWebView(WebView webView) {
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }
}
