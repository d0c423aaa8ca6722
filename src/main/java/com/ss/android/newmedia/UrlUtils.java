package com.ss.android.newmedia;

/** Url comparison for pages: the same url up to a trailing slash and the fragment. */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static boolean matches(String url, String other) {
        // Same rule as ArticleUrlMatcher.isSameUrl; both delegate to MediaAppUtil.
        return MediaAppUtil.isSameUrl(url, other);
    }
}
