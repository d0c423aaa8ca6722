package com.ss.android.newmedia.intercept;

import android.content.Context;

/** Takes over the loading of a page url (true when it did); registered by id. */
public interface UrlInterceptor {
    /**
     * Returning false leaves the url to be loaded as usual.
     */
    boolean shouldIntercept(Context context, String url);
}
