/*
 * Drives the extended-link page's loading indicator from page events. A page start schedules
 * showLoadingTask after 350 ms, and a page finish cancels that task and hides the indicator if it
 * is showing.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载监听
 */
final class PageLoadClient extends WebViewClient {

    private VideoExtendLinkActivity activity;

    PageLoadClient(VideoExtendLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Removing the task first stops a pending show from bringing the indicator back after the
        // page is done.
        activity.handler.removeCallbacks(activity.showLoadingTask);
        if (activity.loadingView.getVisibility() != View.GONE) {
            activity.loadingView.stopAnimation();
            activity.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // 延迟显示加载动画
        activity.handler.postDelayed(activity.showLoadingTask, 350);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling the handler makes the WebView stop loading a page whose certificate check
        // fails.
        handler.cancel();
    }

}
