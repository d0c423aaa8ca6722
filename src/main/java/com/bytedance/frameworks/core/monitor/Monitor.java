package com.bytedance.frameworks.core.monitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The monitor log of the process: records go into a queue that the LogSender thread writes to the
 * MonitorDatabase and uploads. Counters, timers and stored values are summed in memory per service
 * and key, and become one record each when the sender next processes the pending values.
 */
public final class Monitor {
    private static volatile Monitor sInstance;

    final LinkedList<LogRecord> queue = new LinkedList<>();
    final AtomicBoolean stopped = new AtomicBoolean(false);
    public final MonitorDatabase database;
    public final LogSender sender;
    private final Map<String, float[]> counts = new HashMap<>();
    private final Map<String, float[]> timers = new HashMap<>();
    private final Map<String, Float> stores = new HashMap<>();

    private Monitor(Context context) {
        database = MonitorDatabase.getInstance(context);
        sender = new LogSender(queue, this, stopped);
        sender.setDaemon(true);
        sender.start();
    }

    public static Monitor getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Monitor.class) {
                if (sInstance == null && context != null) {
                    sInstance = new Monitor(context);
                }
            }
        }
        return sInstance;
    }

    /** The header sent with every upload. */
    public void setHeader(JSONObject header) {
        sender.header = header;
    }

    /** Wakes the sender so it writes and uploads what is queued. */
    public void flush() {
        synchronized (sender.lock) {
            sender.lock.notifyAll();
        }
    }

    public void insert(String type, String value) {
        synchronized (queue) {
            queue.add(new LogRecord(type, value));
        }
        flush();
    }

    private static String key(String serviceName, String key) {
        return serviceName + '\u0001' + key;
    }

    public synchronized void recordCount(String serviceName, String key, float value) {
        float[] v = counts.get(key(serviceName, key));
        if (v == null) {
            counts.put(key(serviceName, key), new float[]{value, 1});
        } else {
            v[0] += value;
            v[1] += 1;
        }
    }

    public synchronized void recordTimer(String serviceName, String key, float value) {
        float[] v = timers.get(key(serviceName, key));
        if (v == null) {
            timers.put(key(serviceName, key), new float[]{value, 1});
        } else {
            v[0] += value;
            v[1] += 1;
        }
    }

    public synchronized void recordStore(String serviceName, String key, float value) {
        stores.put(key(serviceName, key), value);
    }

    /** Turns the summed values into records: counts and stores as totals, timers as averages. */
    public void processPending() {
        Map<String, float[]> c;
        Map<String, float[]> t;
        Map<String, Float> s;
        synchronized (this) {
            if (counts.isEmpty() && timers.isEmpty() && stores.isEmpty()) {
                return;
            }
            c = new HashMap<>(counts);
            t = new HashMap<>(timers);
            s = new HashMap<>(stores);
            counts.clear();
            timers.clear();
            stores.clear();
        }
        for (Map.Entry<String, float[]> e : c.entrySet()) {
            queueMetric("count", e.getKey(), e.getValue()[0]);
        }
        for (Map.Entry<String, float[]> e : t.entrySet()) {
            queueMetric("timer", e.getKey(), e.getValue()[0] / e.getValue()[1]);
        }
        for (Map.Entry<String, Float> e : s.entrySet()) {
            queueMetric("store", e.getKey(), e.getValue());
        }
    }

    private void queueMetric(String type, String serviceAndKey, float value) {
        int sep = serviceAndKey.indexOf('\u0001');
        try {
            JSONObject json = new JSONObject();
            json.put("service", serviceAndKey.substring(0, sep));
            json.put("key", serviceAndKey.substring(sep + 1));
            json.put("value", (double) value);
            json.put("type", type);
            synchronized (queue) {
                queue.add(new LogRecord(type, json.toString()));
            }
        } catch (Exception ignored) {
        }
    }
}
