/*
 * Drives the preloader's state from its hidden WebView's callbacks. A started page sets loading
 * and arms a five-second PreloadTimeoutRunnable. A finished page blanks the view, clears loading,
 * wakes a waiting PreloadTask, increments pageVersion so the armed timeout does nothing, and
 * records the path. about:blank is skipped in both callbacks, so the blanking load itself never
 * counts as a preload.
 */
package com.ss.android.newmedia.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PreloadWebViewClient extends WebViewClient {
    final PagePreloader owner;

    PreloadWebViewClient(PagePreloader owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(!url.equals("about:blank")) {
            view.loadUrl("about:blank");
            this.owner.loading = false;
            synchronized(this.owner) {
                this.owner.notify();
            }

            ++this.owner.pageVersion;
            PagePreloader.loadedPaths.put(Uri.parse(url).getPath(), null);
        }

    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if(!url.equals("about:blank")) {
            this.owner.loading = true;
            this.owner.handler.postDelayed(new PreloadTimeoutRunnable(this), 5000L);
        }

    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        this.owner.loading = false;
    }
}
