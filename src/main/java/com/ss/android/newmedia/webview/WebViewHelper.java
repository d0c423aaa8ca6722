package com.ss.android.newmedia.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up the web views of the detail pages (javascript, dom storage, hardware layer, the app's
 * user agent) and builds the ad script a page runs for its ad.
 */
public class WebViewHelper {
    private final Context context;
    public boolean hardwareAccelerated = true;

    /**
     * from, with and getInstance each make a new helper; no instance is shared, so
     * hardwareAccelerated is set per helper.
     */
    private WebViewHelper(Context context) {
        this.context = context;
    }

    public static WebViewHelper from(Context context) {
        return new WebViewHelper(context);
    }

    public static WebViewHelper with(Context context) {
        return new WebViewHelper(context);
    }

    public static WebViewHelper getInstance(Context context) {
        return new WebViewHelper(context);
    }

    /**
     * A null view is ignored.
     */
    public void apply(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        // The user agent is only replaced when the app gives a non-empty one; otherwise the
        // WebView keeps its default.
        String userAgent = com.ss.android.newmedia.MediaAppUtil.getUserAgent(context, webView);
        if (!TextUtils.isEmpty(userAgent)) {
            settings.setUserAgentString(userAgent);
        }
        // The layer stays as the view has it unless hardwareAccelerated is false, which forces
        // software rendering.
        if (!hardwareAccelerated) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void configure(WebView webView) {
        apply(webView);
    }

    /**
     * The ad script of the settings, run with the page's ad id in scope; null when the settings
     * give none.
     */
    public static String getAdScript(String script, long adId) {
        // An empty script or an ad id of zero or below gives null, so nothing is run.
        if (TextUtils.isEmpty(script) || adId <= 0) {
            return null;
        }
        // For example, script "x()" with adId 42 gives "javascript:(function(){var
        // ad_id=42;x()})();", which keeps ad_id local to the call.
        return "javascript:(function(){var ad_id=" + adId + ";" + script + "})();";
    }

    public static String getAdJs(String script, long adId) {
        return getAdScript(script, adId);
    }

    public static String buildTrackedUrl(String script, long adId) {
        return getAdScript(script, adId);
    }

    /** Runs when a page has finished loading; pages get their images lazily loaded. */
    public static void injectScripts(WebView webView) {
        if (webView != null) {
            // Turns automatic image loading on; a null view is ignored.
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    public static void onPageFinished(WebView webView) {
        injectScripts(webView);
    }

    public static void applyPatches(WebView webView) {
        injectScripts(webView);
    }
}
