/*
 * Runnable posted by OpenUrlRunnable on OPPO devices. It logs a handle_open_url_oppo event with
 * the url, starts the prepared intent, then removes the overlay view that OpenUrlRunnable added.
 */
package com.ss.android.newmedia;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.ss.android.common.event.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class OppoToastRunnable implements Runnable {
    private OpenUrlRunnable parent;

    private Intent intent;

    private WindowManager windowManager;

    private View view;


    OppoToastRunnable(OpenUrlRunnable opener, Intent intent, WindowManager manager, View view) {
        this.parent = opener;
        this.intent = intent;
        this.windowManager = manager;
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            JSONObject stats;

            try {
                stats = new JSONObject();
                stats.put("url", this.parent.url);
                // Both numeric values are sent as -1, and a JSON failure here is printed without
                // stopping the activity start.
                EventLogger.onEvent(this.parent.host.getContext(), "local_http_server", "handle_open_url_oppo", -1, -1, stats);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The overlay is removed only after startActivity returns; an exception from either
            // call is swallowed by the outer catch.
            this.parent.host.getContext().startActivity(intent);
            this.windowManager.removeViewImmediate(view);
        } catch (Exception e) {
        }
    }
}
