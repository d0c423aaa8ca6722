package com.bytedance.article.common.url;

/** Urls the app never intercepts: those that are not http(s) (about:, javascript:, data:, file:, ...). */
public final class UrlFilter {
    private UrlFilter() {
    }

    public static boolean isExcluded(String url) {
        if (url == null) {
            return true;
        }
        String u = url.trim().toLowerCase(java.util.Locale.US);
        return !(u.startsWith("http://") || u.startsWith("https://"));
    }
}
