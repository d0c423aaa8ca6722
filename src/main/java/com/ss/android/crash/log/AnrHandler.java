package com.ss.android.crash.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles the ANR signals of the watchers on the monitor's own thread (message obj: the source).
 */
public class AnrHandler extends Handler {
    static final int MSG_ANR = 1;
    private final AnrMonitor monitor;

    public AnrHandler(AnrMonitor monitor, Looper looper) {
        super(looper);
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == MSG_ANR) {
            // A null obj becomes the text "null" rather than failing.
            monitor.onAnr(String.valueOf(msg.obj));
        }
    }
}
