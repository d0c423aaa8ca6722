/*
 * Watches the web page's load progress and calls d() on the pull-to-refresh web view once progress
 * reaches 100; any earlier value is ignored.
 */
package com.ss.android.article.common;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
    private PullToRefreshSSWebView refreshView;

    ProgressChromeClient(PullToRefreshSSWebView ptrWebView) {
        this.refreshView = ptrWebView;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        if (newProgress == 100) {
            refreshView.d();
        }
    }
}
