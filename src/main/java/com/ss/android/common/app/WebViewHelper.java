package com.ss.android.common.app;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

/**
 * WebView chores of the detail pages: the ad script, pause and destroy, hardware layers.
 */
public class WebViewHelper {
    /** Whether apply() keeps the web view on a hardware layer. */
    public boolean hardwareAccelerated = true;

    /** The ad script: the template with the ad id filled in for "{{ad_id}}"; null without one. */
    public static String getAdScript(String template, long adId) {
        // A null or empty template, or an id of zero or below, gives null rather than a script
        // with the placeholder still in it.
        if (TextUtils.isEmpty(template) || adId <= 0) {
            return null;
        }
        // Every occurrence is replaced, e.g. "id={{ad_id}};x={{ad_id}}" with 42 gives
        // "id=42;x=42".
        return template.replace("{{ad_id}}", String.valueOf(adId));
    }

    /** Runs the scripts the page needs once loaded (none besides the ad script). */
    public static void injectScripts(WebView webView) {
    }

    /**
     * Only moves the view to a software layer; with hardwareAccelerated true the current layer
     * type is left as it is.
     */
    public void apply(WebView webView) {
        if (webView == null) {
            return;
        }
        // setLayerType exists only from API 11 on, so older systems keep their default.
        if (!hardwareAccelerated && Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public static void destroyWebView(WebView webView) {
        WebViewCleaner.destroy(webView);
    }

    /**
     * Unlike WebViewTweaker.pauseWebView, this pauses even when the pause switch is off, and it
     * never pauses the timers.
     */
    public static void pauseWebView(Context context, WebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }
}
