/*
 * Supplies a WebViewClient and a JsBridge for use with web views.
 */
package com.ss.android;

import android.webkit.WebViewClient;

import com.ss.android.newmedia.activity.browser.JsBridge;

public interface BrowserProvider {
    WebViewClient getWebViewClient();

    JsBridge getJsBridge();
}
