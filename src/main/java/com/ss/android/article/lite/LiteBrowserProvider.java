package com.ss.android.article.lite;

import android.webkit.WebViewClient;

import com.ss.android.BrowserProvider;
import com.ss.android.newmedia.browser.BrowserFragment;
import com.ss.android.article.base.feature.app.browser.BrowserWebViewClient;
import com.ss.android.newmedia.activity.browser.WebViewHost;

/**
 * 提供新的Browser实例
 */
final class LiteBrowserProvider implements BrowserProvider {
    /**
     * Each call returns a new instance. This provider is registered only when launch optimisation
     * is off.
     */
    @Override
    public final WebViewClient getWebViewClient() {
        return new BrowserWebViewClient();
    }

    @Override
    public final WebViewHost getJsBridge() {
        return new BrowserFragment();
    }
}
