package com.ss.android.newmedia;

/** Tells whether two urls name the same article page (up to a trailing slash and the fragment). */
public final class ArticleUrlMatcher {
    private ArticleUrlMatcher() {
    }

    public static boolean isSameUrl(String url, String other) {
        // Same rule as UrlUtils.matches; both delegate to MediaAppUtil.isSameUrl.
        return MediaAppUtil.isSameUrl(url, other);
    }
}
