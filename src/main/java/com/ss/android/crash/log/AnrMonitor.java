package com.ss.android.crash.log;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Watches for ANRs (the main thread not answering): through the traces files below API 21, else
 * through a watchdog thread. An ANR is written as a log with the main thread's stack.
 */
public class AnrMonitor {
    final Context context;
    public boolean started;
    public HandlerThread anrThread;
    public AnrHandler anrHandler;
    public AnrFileObserver fileObserver;
    public NativeAnrWatcher nativeAnrWatcher;
    private long lastReport;

    public AnrMonitor(Context context) {
        this.context = context;
    }

    /** Makes sure the main looper exists before the watchers start. */
    public static void prepare() {
        Looper.getMainLooper();
    }

    /** Writes an ANR log (at most one per minute). */
    void onAnr(String source) {
        long now = System.currentTimeMillis();
        // Signals within a minute of the last log are dropped: last at 0 ms, the next is written
        // from 60000 ms on.
        if (now - lastReport < 60 * 1000L) {
            return;
        }
        // Set before writing, so a failed write still mutes the next minute.
        lastReport = now;
        StringBuilder sb = new StringBuilder("ANR (").append(source).append(")\n");
        // The stack is taken when the signal is handled, which may be after the main thread has
        // moved on.
        for (StackTraceElement e : Looper.getMainLooper().getThread().getStackTrace()) {
            sb.append("  at ").append(e).append('\n');
        }
        LogSender.writeLog(context, ".log", sb.toString());
    }
}
