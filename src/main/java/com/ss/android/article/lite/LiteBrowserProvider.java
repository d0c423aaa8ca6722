/*
 * Supplies browser parts, a new BrowserWebViewClient and a new AppBrowserFragment as the JsBridge
 * on each call. ArticleApplication registers it in attachBaseContext only when launch optimisation
 * is off.
 */
package com.ss.android.article.lite;

import android.webkit.WebViewClient;

import com.ss.android.BrowserProvider;
import com.ss.android.article.base.feature.app.browser.BrowserWebViewClient;
import com.ss.android.newmedia.activity.browser.JsBridge;
import com.ss.android.article.base.app.AppBrowserFragment;

/**
 * 提供新的Browser实例
 */
final class LiteBrowserProvider implements BrowserProvider {
    @Override
    public final WebViewClient getWebViewClient() {
        return new BrowserWebViewClient();
    }

    @Override
    public final JsBridge getJsBridge() {
        // A new browser page each call.
        return new AppBrowserFragment();
    }
}
