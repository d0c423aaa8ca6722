/*
 * Interface for sending app log events: by category and label, with a tag and extra JSON, or as
 * raw JSON.
 */
package com.ss.android;

import android.content.Context;

import org.json.JSONObject;

public interface AppLogSender {
    void logEvent(Context context, String category, String label);

    void logEventWithExtras(Context context, String category, String tag, String label, JSONObject extra);

    void logJson(Context context, JSONObject json);
}
