/*
 * AppLogSender that forwards each call to EventLogger.onEvent. logJson always uses the category
 * "get_domain_stat" with an empty tag and zero values.
 */
package com.ss.android.newmedia;

import android.content.Context;

import com.ss.android.AppLogSender;
import com.ss.android.common.event.EventLogger;

import org.json.JSONObject;

final class StatsEventSender implements AppLogSender {
    @Override
    public final void logEvent(Context context, String category, String tag) {
        EventLogger.onEvent(context, category, tag);
    }

    @Override
    public final void logEventWithExtras(Context context, String category, String tag, String label, JSONObject extJson) {
        // Both numeric values are fixed at 0, so only label and extJson carry data.
        EventLogger.onEvent(context, category, tag, label, 0L, 0L, extJson);
    }

    @Override
    public final void logJson(Context context, JSONObject json) {
        EventLogger.onEvent(context, "get_domain_stat", "", 0L, 0L, json);
    }
}
