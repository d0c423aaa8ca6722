/*
 * Runs a background thread that moves queued LogRecords into MonitorDatabase and uploads batches
 * of stored logs. Each pass moves at most one record from the shared queue into the database and
 * calls monitor.processPending. It then uploads when the table holds more than countThreshold rows
 * or more than intervalSeconds have passed since the last upload. Loaded rows are deleted only
 * after the post succeeds, or at once while sending is disabled. The loop waits up to 15 seconds
 * only when the queue was empty, and it ends once the shared stopped flag is true.
 */
package com.bytedance.frameworks.core.monitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class LogSender extends Thread {

    /**
     * Object the loop waits on between idle passes; a notify on it wakes the thread before the
     * 15-second timeout.
     */
    final Object lock = new Object();
    /**
     * Static registry shared by every LogSender. MonitorClient does not override equals, so
     * addClient's duplicate check compares identity.
     */
    private static List<MonitorClient> clients = new ArrayList<>();
    /**
     * sendNext synchronizes on this list itself, so producers that append to it need to lock the
     * same object.
     */
    private LinkedList<LogRecord> queue;
    private Monitor monitor;
    /**
     * Owned by the caller; once it is set to true, run exits at its next check.
     */
    private final AtomicBoolean stopped;
    JSONObject header;
    /**
     * Starts at 0, so on the first pass the elapsed time is huge and an upload is attempted.
     */
    private long lastSendTime = 0;
    int intervalSeconds = 120;
    /**
     * Volatile because MonitorClient.setEnabled writes it from other threads. While it is false,
     * queued records are discarded and loaded rows are deleted without being sent.
     */
    volatile boolean enabled = true;

    /**
     * An upload is triggered once count2 exceeds this value, for example at 101 stored rows with
     * the default of 100.
     */
    int countThreshold = 100;

    public LogSender(LinkedList<LogRecord> queue, Monitor monitor, AtomicBoolean stopped) {
        this.queue = queue;
        this.monitor = monitor;
        this.stopped = stopped;
    }

    public static final class MonitorClient {
        /**
         * Static, so each new MonitorClient replaces the one callback shared by all registered
         * clients.
         */
        static Flushable callback;
        public Monitor monitor;

        /**
         * Registers the client only when the callback is non-null, but the static callback is
         * overwritten even with null.
         */
        public MonitorClient(Context context, Flushable callback) {
            monitor = Monitor.getInstance(context.getApplicationContext());
            MonitorClient.callback = callback;
            if (MonitorClient.callback != null) {
                LogSender.addClient(this);
            }
        }

        public final void flush() {
            if (monitor != null) {
                monitor.flush();
            }
        }

        /**
         * Drops the entry when either the service name or the JSON text is null or empty.
         */
        public final void record(String serviceName, String logJson) {
            if (monitor != null) {
                if (!TextUtils.isEmpty(serviceName) && !TextUtils.isEmpty(logJson)) {
                    monitor.insert(serviceName, logJson);
                }
            }
        }

        /**
         * Has no effect until the Monitor has created its sender; before that the call is ignored.
         */
        public final void setEnabled(boolean enabled) {
            if (monitor != null && monitor.sender != null) {
                monitor.sender.enabled = enabled;
            }
        }

        /**
         * Uses the same guard as record: serviceName and key must both be non-empty, and the value
         * is passed on unchecked.
         */
        public final void recordStore(String serviceName, String key, float value) {
            if (monitor != null &&
                    !TextUtils.isEmpty(serviceName) &&
                    !TextUtils.isEmpty(key)) {
                monitor.recordStore(serviceName, key, value);
            }
        }

        public final void recordCount(String serviceName, String key, float value) {
            if (monitor != null &&
                    !TextUtils.isEmpty(serviceName) &&
                    !TextUtils.isEmpty(key)) {
                monitor.recordCount(serviceName, key, value);
            }
        }

        public final void recordTimer(String serviceName, String key, float value) {
            if (monitor != null
                    && !TextUtils.isEmpty(serviceName) && !TextUtils.isEmpty(key)) {
                monitor.recordTimer(serviceName, key, value);
            }
        }
    }

    public static void addClient(MonitorClient client) {
        if (!clients.contains(client)) {
            clients.add(client);
        }
    }

    /**
     * Returns true whenever a record was taken, which tells run to skip its idle wait. It still
     * returns true if the insert throws or the record is dropped because sending is disabled, so
     * the loop keeps draining the queue.
     */
    private boolean sendNext() {
        LogRecord logRecord;
        boolean hasWaited = false;
        synchronized (queue) {
            if (queue.isEmpty()) {
                logRecord = null;
            } else {
                logRecord = queue.poll();
            }
        }

        if (logRecord != null && monitor != null) {
            try {
                if (enabled)
                    monitor.database.insert(logRecord.logType, logRecord.logValue);
            } catch (Exception e) {
            }
            hasWaited = true;
        }

        return hasWaited;
    }

    @Override
    public final void run() {
        while (!stopped.get()) {
            boolean hasWaited = sendNext();

            monitor.processPending();
            // Checks the flag again so that a stop set during processPending skips the upload
            // step.
            if (stopped.get()) {
                break;
            }

            long now = System.currentTimeMillis();

            MonitorDatabase db = monitor.database;
            // count2 returns -1 on error, which never passes the count test. With the default
            // interval, (now - lastSendTime)/1000 must exceed 120, which means at least 121 whole
            // seconds.
            if (db.count2() > countThreshold || (now - lastSendTime) / 1000 > intervalSeconds) {
                JSONObject json = new JSONObject();
                long ret = db.loadLogs(json);
                // loadLogs returns -1 when no row was read. lastSendTime then stays unchanged, so
                // the time trigger fires again on the next pass.
                if (ret >= 0) {
                    // Advances even if the post later fails, so a failed batch waits for the next
                    // count or interval trigger instead of being retried on every pass.
                    lastSendTime = now;

                    if (json.length() > 0) {
                        try {
                            if (header != null) {
                                json.put("header", header);
                            }
                            if (!enabled) {
                                // Removes every row with _id up to ret, the batch's largest id,
                                // which discards the batch unsent.
                                db.delete(ret);
                            } else {
                                // When the post reports failure, the rows stay in the table, and
                                // the same oldest batch is loaded again next time.
                                if (android.support.a.a.AppHelpers.postMonitorLog(json.toString())) {
                                    db.delete(ret);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("logSenderThred",
                                    "json resolve failed:" + Log.getStackTraceString(e));
                        }
                    }
                }
            }

            // Flushes the shared static callback once per registered client.
            if (clients != null && !clients.isEmpty()) {
                for (MonitorClient client : clients) {
                    if (MonitorClient.callback != null) {
                        MonitorClient.callback.flush();
                    }
                }
            }

            // Waits only after an empty poll, so a backlog is drained one record per pass without
            // pausing.
            if (!hasWaited) {
                synchronized (lock) {
                    try {
                        lock.wait(15000);
                    } catch (InterruptedException e) {
                        Log.e("logSenderThred", "Thread wait failed :" + e.toString());
                    }
                }
            }
        }
    }
}
