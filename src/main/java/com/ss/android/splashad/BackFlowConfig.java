/*
 * Holds the back-flow deep-link URLs, built from the "exampleapp" scheme plus
 * AppHelpers.appFlavor, and two switches for feed and detail back flow, both of which return
 * false.
 */
package com.ss.android.splashad;

import android.support.a.a.AppHelpers;

public final class BackFlowConfig {

    /**
     * Built when the class loads, so the scheme follows the flavor value at that moment.
     */
    public static final String FEED_BACK_FLOW_URL = "exampleapp" + AppHelpers.appFlavor + "://openurlfeed/back_flow";
    public static final String DETAIL_BACK_FLOW_URL = "exampleapp" + AppHelpers.appFlavor + "://openurldetail/back_flow";

    /**
     * Returns false on every call, whatever the configuration, and isDetailBackFlowEnabled does
     * the same.
     */
    public static boolean isFeedBackFlowEnabled() {
        return false;
    }

    public static boolean isDetailBackFlowEnabled() {
        return false;
    }
}
