// Stands in for the maker's WebView helper library (com.bytedance.common.webview.WebViewUtils):
// scale, pause/resume, text zoom, debugging and user agent of web views.
package com.bytedance.common.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {

    /** Text zoom of each font size level (0 small ... 4 huge), in percent. */
    private static final int[] TEXT_ZOOM = {90, 100, 110, 120, 140};

    public static float getScale(WebView webView) {
        if (webView == null) {
            return 1f;
        }
        return webView.getScale();
    }

    public static void pause(WebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }

    public static void resume(WebView webView) {
        if (webView != null) {
            webView.onResume();
        }
    }

    public static void onPause(WebView webView) {
        pause(webView);
    }

    public static void onResume(WebView webView) {
        resume(webView);
    }

    /** Sets the text zoom of the font size level (0 small ... 4 huge). */
    public static void setTextZoom(WebView webView, int level) {
        if (webView == null) {
            return;
        }
        int i = Math.max(0, Math.min(level, TEXT_ZOOM.length - 1));
        webView.getSettings().setTextZoom(TEXT_ZOOM[i]);
    }

    /** Lets the web views of the app be inspected by a debugger. */
    public static void enable() {
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public static String getUserAgent(Context context) {
        if (context == null) {
            return System.getProperty("http.agent");
        }
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable t) {
            return System.getProperty("http.agent");
        }
    }
}
