package com.bytedance.article.common.monitor;

/** Switches of the monitors the feed runs. */
public final class MonitorSettings {
    private MonitorSettings() {
    }

    public static boolean isFpsMonitorEnabled() {
        return EventLogger.isFpsEnabled();
    }
}
