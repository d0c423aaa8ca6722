package com.bytedance.article.common.monitor;

/** Whether the detail page monitoring is switched on (the "detail_video" monitor service). */
public final class MonitorConfig {
    private MonitorConfig() {
    }

    public static boolean isEnabled() {
        return EventLogger.isMonitorEnabled("detail_video");
    }
}
