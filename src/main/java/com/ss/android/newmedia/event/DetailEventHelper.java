/*
 * Logs detail-page events through EventLogger under the fixed category "detail", using the context
 * given at construction.
 */
package com.ss.android.newmedia.event;

import android.content.Context;

import com.ss.android.common.event.EventLogger;

/** Logs the events of a detail page under the "detail" category. */
public class DetailEventHelper {
    private final Context context;
    private final Object page;
    private final Object appData;

    public DetailEventHelper(Context context, Object page, Object appData) {
        this.context = context;
        this.page = page;
        this.appData = appData;
    }

    public void logEvent(String label) {
        // With a null context nothing is logged, so a helper built without a context drops every
        // label without any error.
        if (context != null) {
            EventLogger.onEvent(context, "detail", label);
        }
    }
}
