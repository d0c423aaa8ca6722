package com.bytedance.article.common.monitor;

import android.content.Context;

/**
 * Measures the frame rate of a detail page while its list scrolls: each scroll starts a sample
 * (when none runs), reported under the monitor's name.
 */
public final class DetailMonitor {
    private final FpsMonitor fpsMonitor;

    public DetailMonitor(Context context, String name) {
        this.fpsMonitor = new FpsMonitor(context, name);
    }

    public void onListScrolled() {
        // Scrolls while a sample runs are ignored, so a burst of scroll events yields one sample
        // at a time.
        fpsMonitor.start();
    }
}
