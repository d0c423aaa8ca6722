package com.bytedance.article.common.monitor;

import org.json.JSONObject;

/** Reports a monitored value as the status of its service, with details. */
public final class MonitorUtils {
    private MonitorUtils() {
    }

    public static void monitorStatus(String serviceName, int status, JSONObject extra) {
        EventLogger.reportEventWithJson(serviceName, status, extra);
    }
}
