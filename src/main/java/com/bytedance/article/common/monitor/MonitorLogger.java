package com.bytedance.article.common.monitor;

import org.json.JSONObject;

/** Logs monitor statuses and events. */
public final class MonitorLogger {
    private MonitorLogger() {
    }

    public static void logStatus(String serviceName, int status, JSONObject extra) {
        EventLogger.reportEventWithJson(serviceName, status, extra);
    }

    public static void logEvent(String logType, JSONObject data) {
        EventLogger.reportJson(logType, data);
    }

    public static void monitorEvent(String serviceName, JSONObject metrics) {
        EventLogger.reportEventWithExtras(serviceName, metrics, null);
    }
}
