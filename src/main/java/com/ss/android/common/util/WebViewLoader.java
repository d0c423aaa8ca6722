/*
 * Loads URLs into a WebView through a loader chosen once when the class loads. On KitKat and
 * later, javascript: URLs run through evaluateJavascript and everything else through loadUrl;
 * older versions always use loadUrl. Every error is swallowed and a null WebView is ignored.
 */
package com.ss.android.common.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

/**
 * WebViewLoader
 */
public final class WebViewLoader {
    @TargetApi(19)
    static final class JsLoader extends UrlLoader {
        private JsLoader() {
            super();
        }

        @Override
        public final void load(WebView webView, String url) {
            boolean handled = false;
            if (webView != null) {
                // A null URL skips this branch and reaches the loadUrl fallback inside its try.
                if (url != null && url.startsWith("javascript:")) {
                    try {
                        // The null callback discards the script's result.
                        webView.evaluateJavascript(url, null);
                        handled = true;
                    } catch (Throwable ex) {
                        if (ex instanceof IllegalStateException) {
                        }
                    }
                }
                // Also covers an evaluateJavascript that threw, retrying the same URL through
                // loadUrl.
                if (!handled) {
                    try {
                        webView.loadUrl(url);
                    } catch (Throwable ex) {
                    }
                }
            }
        }
    }

    static class UrlLoader {
        public void load(WebView webView, String url) {
            if (webView != null) {
                try {
                    webView.loadUrl(url);
                } catch (Throwable ex) {
                }
            }
        }
    }

    private static UrlLoader loader;
    static {
        // evaluateJavascript exists only from API 19, so JsLoader is built only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            loader = new JsLoader();
        } else {
            loader = new UrlLoader();
        }
    }

    /** The same as load. */
    public static void loadUrl(WebView wv, String url) {
        load(wv, url);
    }

    public static void load(WebView wv, String url) {
        loader.load(wv, url);
    }
}
