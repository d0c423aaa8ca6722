package com.bytedance.article.common.monitor;

/** The app's monitor settings manager. */
public final class Monitors {
    public static final MonitorManager manager = MonitorManager.getInstance();

    private Monitors() {
    }
}
