/*
 * Chrome client for an article detail WebView that routes browser events to a DetailWebHandler
 * held through a weak reference. Console messages and geolocation prompts go to the handler's
 * ArticleJsBridge, while load progress and full-screen custom-view events go to the handler
 * itself. Each callback re-reads the reference and does nothing when the handler is gone or has no
 * bridge. Events that arrive after the handler is collected, or when none was given, are dropped
 * without error.
 */
package com.ss.android.article.base.feature.detail.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.article.base.feature.detail2.DetailWebHandler;
import com.ss.android.newmedia.webview.BaseWebChromeClient;

import java.lang.ref.WeakReference;

public final class DetailWebChromeClient extends BaseWebChromeClient {
    /**
     * The reference is weak, so this client does not keep the handler reachable; get() may return
     * null at any time, and every use below checks for that.
     */
    private WeakReference<DetailWebHandler> callbackRef;

    public DetailWebChromeClient(Activity activity, DetailWebHandler callback) {
        super(activity);
        this.callbackRef = new WeakReference(callback);
    }

    public DetailWebChromeClient(Fragment fragment) {
        // A fragment that does not implement DetailWebHandler yields a null handler, which turns
        // every forwarding callback in this class into a no-op.
        this(fragment, (fragment instanceof DetailWebHandler) ? (DetailWebHandler) fragment : null);
    }

    public DetailWebChromeClient(Fragment fragment, DetailWebHandler callback) {
        super(fragment);
        this.callbackRef = new WeakReference(callback);
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (LogUtil.isDebugEnabled()) {
            // String.valueOf turns a null message into the text "null", so building the log line
            // cannot fail on it.
            LogUtil.debugWithTag("DetailActivity", new StringBuilder(String.valueOf(message)).append(" -- line ").append(lineNumber).toString());
        }
        // Any exception from the handler or the bridge is caught and ignored, so it never
        // propagates into the WebView's callback.
        try {
            DetailWebHandler callback = this.callbackRef.get();
            ArticleJsBridge jsBridge = null;
            if (callback != null) {
                jsBridge = callback.getJsBridge();
            }
            if (jsBridge != null) {
                jsBridge.onConsoleMessage(message);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage msg) {
        this.callbackRef.get();
        return super.onConsoleMessage(msg);
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        DetailWebHandler callback = this.callbackRef.get();
        ArticleJsBridge jsBridge = null;
        if (callback != null) {
            jsBridge = callback.getJsBridge();
        }
        if (jsBridge != null) {
            jsBridge.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        DetailWebHandler cb = this.callbackRef.get();
        ArticleJsBridge jsBridge = null;
        if (cb != null) {
            jsBridge = cb.getJsBridge();
        }
        if (jsBridge != null) {
            // The GeolocationPermissions.Callback is handed to the bridge unchanged; when there is
            // no bridge it is not invoked here.
            jsBridge.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public final void onHideCustomView() {
        DetailWebHandler callback = this.callbackRef.get();
        if (callback != null) {
            callback.onHideCustomView();
        }
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        DetailWebHandler callback = this.callbackRef.get();
        if (callback != null) {
            // WebView reports progress as a value from 0 to 100, and it is passed on unchanged.
            callback.onProgressChanged(view, progress);
        }
    }

    public final void onSelectionStart(WebView view) {
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        DetailWebHandler cb = this.callbackRef.get();
        if (cb != null) {
            // The custom view and the callback that leaves full screen both go straight to the
            // handler.
            cb.onShowCustomView(view, callback);
        }
    }
}
