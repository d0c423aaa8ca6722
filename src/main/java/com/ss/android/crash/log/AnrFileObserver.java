/*
 * Watches a path for files closed after writing and, when the reported name contains "trace",
 * posts an ANR message to the monitor's handler thread.
 */
package com.ss.android.crash.log;

import android.os.FileObserver;

/**
 * Sees the system write an ANR traces file.
 */
public class AnrFileObserver extends FileObserver {
    private final AnrMonitor monitor;

    public AnrFileObserver(AnrMonitor monitor, String path) {
        super(path, FileObserver.CLOSE_WRITE);
        this.monitor = monitor;
    }

    @Override
    public void onEvent(int event, String path) {
        // Events arriving before the monitor has a handler are dropped.
        if (path != null && path.contains("trace") && monitor.anrHandler != null) {
            monitor.anrHandler.obtainMessage(AnrHandler.MSG_ANR, "traces:" + path).sendToTarget();
        }
    }
}
