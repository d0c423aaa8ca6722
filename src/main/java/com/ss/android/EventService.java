package com.ss.android;

import android.content.Context;

import org.json.JSONObject;

/**
 * The event log as a service (registered in the ServiceManager).
 */
public interface EventService {
    /**
     * Here the whole event is passed as one JSON object.
     */
    void onEvent(Context context, JSONObject event);

    void onEvent(Context context, String event, String label);
}
