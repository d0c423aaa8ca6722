/*
 * Contract for a page holding the browser's WebView, and its activity status.
 */
package com.ss.android.newmedia.activity.browser;

import android.webkit.WebView;

public interface WebViewHost {
    void prepare();

    WebView getWebView();

    void refresh();
    boolean isActive();
}
