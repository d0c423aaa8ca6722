package com.ss.android.newmedia.browser;

import android.content.Context;
import android.webkit.CookieManager;

/** The in-app browser's state that outlives its pages: cookies are written out when the app's main screen goes. */
public final class BrowserSession {
    private BrowserSession() {
    }

    public static void clear(Context context) {
        try {
            // Any throwable is swallowed, so a failing cookie store never reaches the caller.
            CookieManager.getInstance().flush();
        } catch (Throwable ignored) {
        }
    }
}
