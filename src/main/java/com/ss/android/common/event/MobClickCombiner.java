/*
 * Forwards each onEvent overload unchanged to the EventLogger overload with the same parameters,
 * so these events get the same enabled check, default category and AppLog path.
 */
package com.ss.android.common.event;

import android.content.Context;

import org.json.JSONObject;

/**
 * The older name of the event API; every call goes to EventLogger.
 */
public final class MobClickCombiner {
    private MobClickCombiner() {
    }

    /**
     * Goes through the three-string form, so the category is "umeng" and both numbers are 0.
     */
    public static void onEvent(Context context, String event, String label) {
        EventLogger.onEvent(context, event, label);
    }

    public static void onEvent(Context context, String event, String label, long value, long extValue) {
        EventLogger.onEvent(context, event, label, value, extValue);
    }

    public static void onEvent(Context context, String event, String label, long value, long extValue,
                               JSONObject extJson) {
        EventLogger.onEvent(context, event, label, value, extValue, extJson);
    }
}
