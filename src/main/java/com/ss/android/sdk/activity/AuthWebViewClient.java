package com.ss.android.sdk.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The auth page's web client: the auth callback url ends the page, others load; progress starts at 0. */
final class AuthWebViewClient extends WebViewClient {
    private final AuthActivity activity;

    AuthWebViewClient(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True stops the WebView from loading url; handleAuthUrl decides, so the auth callback url
        // can end the page.
        return activity.handleAuthUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Every new page start resets the bar to 0.
        activity.updateProgress(0);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bar is hidden 500 ms later, not at once.
        activity.handler.postDelayed(activity.hideBarRunnable, 500L);
    }
}
