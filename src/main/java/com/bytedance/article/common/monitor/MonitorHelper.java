package com.bytedance.article.common.monitor;

import org.json.JSONObject;

/** Reports the status of a monitored service. */
public final class MonitorHelper {
    private MonitorHelper() {
    }

    public static void reportStatus(String serviceName, int status, JSONObject extra) {
        EventLogger.reportEventWithJson(serviceName, status, extra);
    }

    public static void monitorStatus(String serviceName, int status, JSONObject extra) {
        EventLogger.reportEventWithJson(serviceName, status, extra);
    }
}
