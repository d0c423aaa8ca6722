package com.bytedance.article.common.util;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/** Url helpers of the detail pages: UiUtils' http check and header-carrying web loads. */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static boolean isHttpUrl(String url) {
        return UiUtils.isHttpUrl(url);
    }

    public static void loadUrl(String url, WebView webView, Map<String, String> headers) {
        UiUtils.loadUrlWithHeaders(url, webView, headers == null ? new HashMap<String, String>() : new HashMap<>(headers));
    }
}
