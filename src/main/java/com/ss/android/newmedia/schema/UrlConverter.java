package com.ss.android.newmedia.schema;

import com.ss.android.newmedia.browser.UrlHelper;

/** Turns a page url of the local scheme into the app's own scheme. */
public final class UrlConverter {
    private UrlConverter() {
    }

    public static String convert(String url) {
        // All the work is in UrlHelper.
        return UrlHelper.replaceLocalScheme(url);
    }
}
