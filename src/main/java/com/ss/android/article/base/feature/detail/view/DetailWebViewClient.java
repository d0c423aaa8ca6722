/*
 * WebView client for article detail pages. It lets BrowserWebViewClient handle each event first,
 * then forwards page start and finish, errors, history updates and URL override decisions to a
 * DetailWebHandler held weakly. It also stores the URL of the page the handler is showing;
 * setCurrentUrl sets it and subclasses read it. History updates use two view tags: one names a URL
 * whose arrival clears the back/forward list, and the other marks that a history update has
 * happened on this view.
 */
package com.ss.android.article.base.feature.detail.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.app.browser.BrowserWebViewClient;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.article.base.feature.detail2.DetailWebHandler;
import com.ss.android.essay.criticism.R;

import java.lang.ref.WeakReference;

public class DetailWebViewClient extends BrowserWebViewClient {
    protected final WeakReference<DetailWebHandler> callbackRef;
    /**
     * Volatile because WebView calls shouldInterceptRequest on a background thread, so a subclass
     * reading the field there sees the latest value written by setCurrentUrl.
     */
    protected volatile String currentUrl;

    public DetailWebViewClient(DetailWebHandler callback) {
        this.callbackRef = new WeakReference(callback);
    }

    public final void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (LogUtil.isDebugEnabled()) {
            LogUtil.verboseWithTag("MyWebViewClient", "doUpdateVisitedHistory " + url + " " + isReload);
        }
        String origUrl = view.getOriginalUrl();
        if (origUrl != null
                && origUrl.equals(view.getTag(R.id.tag_clear_history_url))) {
            if (view.canGoBack() || view.canGoForward()) {
                view.clearHistory();
            }
            view.setTag(R.id.tag_clear_history_url, null);
        }
        DetailWebHandler callback = this.callbackRef.get();
        if (callback != null) {
            boolean pageFinished = Boolean.TRUE.equals(view.getTag(R.id.tag_history_updated));
            callback.onUpdateVisitedHistory(view, url);
        }
        // The tag is set after the handler call, so during the first history update on a view it
        // is still unset.
        view.setTag(R.id.tag_history_updated, Boolean.TRUE);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Only non-HTTP resource URLs are logged, which keeps ordinary page resources out of the
        // debug output.
        if (LogUtil.isDebugEnabled() && !UiUtils.isHttpUrl(url)) {
            LogUtil.debugWithTag("MyWebViewClient", "onLoadResource " + url);
        }
        DetailWebHandler callback = this.callbackRef.get();
        ArticleJsBridge jsBridge = null;
        if (callback != null) {
            jsBridge = callback.getJsBridge();
        }
        if (jsBridge != null) {
            // Bridge exceptions are caught and ignored so they do not propagate into the WebView's
            // resource callback.
            try {
                jsBridge.onLoadResource(url);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DetailWebHandler callback = this.callbackRef.get();
        if (callback != null) {
            callback.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        DetailWebHandler callback = this.callbackRef.get();
        if (callback != null) {
            callback.onPageStarted(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        DetailWebHandler callback = this.callbackRef.get();
        if (callback != null) {
            // The handler receives only the error code and description; the failing URL is not
            // passed on.
            callback.onError(errorCode, description);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DetailWebHandler callback = this.callbackRef.get();
        if (callback != null) {
            return callback.shouldOverrideUrl(view, url);
        }
        // With no handler, false lets the WebView load the URL itself.
        return false;
    }
}
