/*
 * Runnable that stamps a JSON event with the network type and current time, then appends it as one
 * "eventName:json" line through the TraceLogger singleton, which later groups lines by the text
 * before the first colon.
 */
package com.bytedance.framwork.core.monitor;

import android.text.TextUtils;

import com.bytedance.frameworks.core.thread.PriorityRunnable;

import org.json.JSONObject;

/**
 * Background report task.
 */
public final class ReportTask extends PriorityRunnable {
    private String eventName;
    private JSONObject params;

    public ReportTask(String eventName, JSONObject params) {
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public final void run() {
        // Any failure, including a TraceLogger that was never initialised, is caught and the task
        // ends quietly.
        try {
            TraceLogger traceLogger = TraceLogger.getInstance();
            String eventName = this.eventName;
            JSONObject params = this.params;
            // Null or empty names and null params are ignored; params is modified in place, so the
            // caller's object gains the two extra keys.
            if (!TextUtils.isEmpty(eventName) && params != null) {
                // Abort if params is invalid
                if (params.length() <= 0) return;

                // Add network type into params
                params.put("network_type", android.support.a.a.AppHelpers.MoreHelpers.getNetworkType(traceLogger.context.getApplicationContext()).getValue());

                // Add timestamp into params
                params.put("timestamp", System.currentTimeMillis());

                // Write trace
                traceLogger.write(eventName + ":" + params.toString());
            }
        } catch (Throwable e) {
        }
    }
}
