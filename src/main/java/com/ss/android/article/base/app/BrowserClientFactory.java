/*
 * Browser provider that hands out a fresh BrowserWebViewClient for page loading and an
 * AppBrowserFragment as the JS bridge.
 */
package com.ss.android.article.base.app;

import android.webkit.WebViewClient;

import com.ss.android.BrowserProvider;
import com.ss.android.article.base.feature.app.browser.BrowserWebViewClient;
import com.ss.android.newmedia.activity.browser.JsBridge;

public final class BrowserClientFactory implements BrowserProvider {
    @Override
    public final WebViewClient getWebViewClient() {
        // Not cached: each call builds a separate client.
        return new BrowserWebViewClient();
    }

    @Override
    public final JsBridge getJsBridge() {
        // A new browser page each call.
        return new AppBrowserFragment();
    }
}
