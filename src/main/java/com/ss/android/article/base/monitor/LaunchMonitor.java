package com.ss.android.article.base.monitor;

import android.os.SystemClock;
import android.support.v4.util.SparseArrayCompat;

/**
 * Times the steps of a cold start by id (10000 the whole launch, 10001 application init, 10002
 * splash, 10003 splash ad, 10004 splash init, 10005 main init, 10006 splash logo). Time while the
 * launch is paused (a dialog, the app in the background) is left out of every running step.
 */
public final class LaunchMonitor {
    public static final int TOTAL = 10000;

    public static final class Record {
        public long startTime;
        public long duration;
        public boolean running;
        long pausedAt;
        long pausedTime;
    }

    /**
     * Keyed by step id. Every access goes through the class's synchronized methods.
     */
    private static final SparseArrayCompat<Record> records = new SparseArrayCompat<>();
    private static boolean canceled;
    private static boolean paused;
    private static boolean adShown;

    private LaunchMonitor() {
    }

    private static long now() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Starts the step; the whole launch starts with the first step.
     */
    public static synchronized void startEvent(int id) {
        // After cancel or getRecords no step starts again.
        if (canceled) {
            return;
        }
        // Starting TOTAL itself does not recurse, since its id equals TOTAL.
        if (id != TOTAL && records.get(TOTAL) == null) {
            startEvent(TOTAL);
        }
        Record record = new Record();
        record.startTime = now();
        record.running = true;
        // A step started during a pause counts that pause from its own start.
        if (paused) {
            record.pausedAt = record.startTime;
        }
        // Starting an id again replaces its earlier record.
        records.put(id, record);
    }

    public static synchronized void endEvent(int id) {
        Record record = records.get(id);
        if (record == null || !record.running) {
            return;
        }
        long end = now();
        // pausedAt 0 means not paused.
        if (record.pausedAt > 0) {
            record.pausedTime += end - record.pausedAt;
            record.pausedAt = 0;
        }
        // Started at 1000 ms, ended at 5000 ms with 1500 ms paused gives 5000 - 1000 - 1500 = 2500
        // ms.
        record.duration = end - record.startTime - record.pausedTime;
        record.running = false;
    }

    public static void markStart(int id) {
        startEvent(id);
    }

    /**
     * The main screen starts: the launch goes on being timed from the application's start.
     */
    public static synchronized void startRecord() {
        // Does nothing if an earlier step already started the whole launch.
        if (!canceled && records.get(TOTAL) == null) {
            startEvent(TOTAL);
        }
    }

    /**
     * A second pause has no effect. Only running steps start counting paused time.
     */
    public static synchronized void pause() {
        if (paused) {
            return;
        }
        paused = true;
        long t = now();
        for (int i = 0; i < records.size(); i++) {
            Record record = records.valueAt(i);
            if (record.running && record.pausedAt == 0) {
                record.pausedAt = t;
            }
        }
    }

    public static synchronized void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        long t = now();
        for (int i = 0; i < records.size(); i++) {
            Record record = records.valueAt(i);
            if (record.running && record.pausedAt > 0) {
                record.pausedTime += t - record.pausedAt;
                record.pausedAt = 0;
            }
        }
    }

    public static synchronized void recordAdShow() {
        adShown = true;
    }

    public static synchronized boolean isAdShown() {
        return adShown;
    }

    /**
     * Not a cold start of the main process: nothing is timed.
     */
    public static synchronized void cancel() {
        // Later endEvent calls find no record and do nothing.
        canceled = true;
        records.clear();
    }

    /**
     * The steps of this launch, the running ones ended now. They are handed out once.
     */
    public static synchronized SparseArrayCompat<Record> getRecords() {
        SparseArrayCompat<Record> result = new SparseArrayCompat<>();
        for (int i = 0; i < records.size(); i++) {
            // endEvent leaves an already ended step's duration as it was.
            endEvent(records.keyAt(i));
            result.put(records.keyAt(i), records.valueAt(i));
        }
        records.clear();
        // Later starts are ignored and a second call returns an empty set.
        canceled = true;
        return result;
    }
}
