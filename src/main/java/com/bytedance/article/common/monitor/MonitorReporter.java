package com.bytedance.article.common.monitor;

/** Counts an occurrence of a monitored case. */
public final class MonitorReporter {
    private MonitorReporter() {
    }

    public static void report(String type, String key) {
        EventLogger.reportCounter(type, key);
    }
}
