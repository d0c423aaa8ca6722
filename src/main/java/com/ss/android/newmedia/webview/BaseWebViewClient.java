package com.ss.android.newmedia.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the app's pages: links of the web's own schemes load in the page, other
 * schemes are left to the subclass.
 */
public class BaseWebViewClient extends WebViewClient {
    public BaseWebViewClient() {
        super();
    }

    /**
     * Returning false lets the WebView load every url itself, whatever its scheme.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
