package com.ss.android.splashad;

import com.ss.android.newmedia.browser.UrlHelper;

/** Fixed values of the app's ads. */
public final class SplashAdConfig {
    /** The url an ad's app opens to come back to this app (ad id and log extra are added). */
    public static final String BACK_URL = UrlHelper.getAppScheme() + "://adx";

    /**
     * Holds constants only and is never instantiated.
     */
    private SplashAdConfig() {
    }
}
