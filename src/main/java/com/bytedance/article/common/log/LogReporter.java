package com.bytedance.article.common.log;

import com.bytedance.article.common.monitor.EventLogger;

import org.json.JSONObject;

/** Reports a log of the network layer to the monitor log under its type. */
public final class LogReporter {
    private LogReporter() {
    }

    public static void report(String type, JSONObject data) {
        // Type and data are passed on as they are, unchecked here.
        EventLogger.reportJson(type, data);
    }
}
