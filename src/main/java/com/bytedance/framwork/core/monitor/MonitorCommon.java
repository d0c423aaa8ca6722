/*
 * Records the app's performance metrics once init has set up the single instance, and queues those
 * that come earlier. init builds the settings and MonitorClient, hands the header to Monitor and
 * publishes the instance. It then replays the queued metrics and the MonitorCache events into the
 * client and starts a one-minute tick for the registered listeners. buildUploadUrl tags upload
 * urls from the same instance's header, and callers read and set the public traffic fields
 * directly.
 */
package com.bytedance.framwork.core.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.frameworks.core.monitor.LogSender;
import com.bytedance.frameworks.core.monitor.Monitor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The performance monitor of the app: holds the monitor header and settings, the client that
 * records service metrics into the monitor log, the traffic counters, and a once-a-minute tick
 * for the listeners (the caton monitor). Metrics made before it is ready wait as pending ones.
 */
public final class MonitorCommon {

    /** Told once a minute. */
    public interface TickListener {
        void onTick();
    }

    /** The settings of the monitor: which services are on, the lag threshold, the traffic mode. */
    public static class DefaultConfig {
        /**
         * Every service is on by default; a subclass passed to init can switch services off by
         * name, and isServiceEnabled below asks it on each call.
         */
        public boolean isServiceEnabled(String serviceName) {
            return true;
        }

        public long getCatonThreshold() {
            return 500L;
        }

        public boolean isTrafficMonitorEnabled() {
            return true;
        }

        public int getTrafficReportMode() {
            return 0;
        }
    }

    private static final long TICK_MS = 60000L;
    private static volatile MonitorCommon sInstance;
    /**
     * Set only after sInstance, so when addPendingMetric sees both, the client already exists.
     */
    private static volatile boolean configReady;
    private static final List<TickListener> TICK_LISTENERS = new CopyOnWriteArrayList<>();
    /**
     * Each entry is {type, serviceName, key, value}, with the float boxed to Float; flushPending
     * casts the slots back in this order. Access is guarded by locking the list itself.
     */
    private static final List<Object[]> PENDING_METRICS = new ArrayList<>();

    public final Context context;
    private final JSONObject header;
    private final DefaultConfig config;
    public LogSender.MonitorClient monitorClient;
    public volatile boolean foreground;
    public boolean trafficMonitorEnabled;
    public boolean backgroundReported;
    public int trafficReportMode;
    public long catonThreshold;
    public String netType;
    public long lastTotalTraffic;
    public long mobileTraffic;
    public long wifiTraffic;
    public int trafficUploadSwitch;

    private MonitorCommon(Context context, JSONObject header, DefaultConfig config) {
        this.context = context;
        this.header = header == null ? new JSONObject() : header;
        this.config = config == null ? new DefaultConfig() : config;
        this.catonThreshold = this.config.getCatonThreshold();
        this.trafficMonitorEnabled = this.config.isTrafficMonitorEnabled();
        this.trafficReportMode = this.config.getTrafficReportMode();
    }

    public static void init(Context context, JSONObject header, DefaultConfig config) {
        // Only the first call with a context takes effect; later calls return at once and keep the
        // first header and config.
        if (context == null || sInstance != null) {
            return;
        }
        // Keeps the application context, falling back to the given one when it has none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MonitorCommon common = new MonitorCommon(app, header, config);
        common.monitorClient = new LogSender.MonitorClient(app, null);
        Monitor monitor = Monitor.getInstance(app);
        if (monitor != null) {
            monitor.setHeader(common.header);
        }
        // The instance and configReady are published before flushPending, so metrics reported
        // during the flush are recorded directly rather than added to the list being emptied.
        sInstance = common;
        configReady = true;
        common.flushPending();
        common.scheduleTick();
    }

    public static MonitorCommon getInstance() {
        return sInstance;
    }

    public static boolean isConfigReady() {
        return configReady;
    }

    public boolean isServiceEnabled(String serviceName) {
        return config.isServiceEnabled(serviceName);
    }

    public JSONObject getHeaderInfo() {
        return header;
    }

    /** The url with the header's aid, device id and channel as parameters. */
    public static String buildUploadUrl(String url) {
        MonitorCommon common = sInstance;
        if (url == null || common == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String key : new String[]{"aid", "device_id", "channel", "version_code"}) {
            String value = common.header.optString(key, null);
            if (!TextUtils.isEmpty(value)) {
                builder.appendQueryParameter(key, value);
            }
        }
        return builder.build().toString();
    }

    /** Keeps a metric until the monitor is ready; records it at once when it is. */
    public static void addPendingMetric(String type, String serviceName, String key, float value) {
        MonitorCommon common = sInstance;
        if (common != null && configReady) {
            common.record(type, serviceName, key, value);
            return;
        }
        synchronized (PENDING_METRICS) {
            PENDING_METRICS.add(new Object[]{type, serviceName, key, value});
        }
    }

    private void record(String type, String serviceName, String key, float value) {
        if (monitorClient == null) {
            return;
        }
        // "timer" and "count" each pick their own recorder; any other type, null included, is
        // recorded as a stored value.
        if ("timer".equals(type)) {
            monitorClient.recordTimer(serviceName, key, value);
        } else if ("count".equals(type)) {
            monitorClient.recordCount(serviceName, key, value);
        } else {
            monitorClient.recordStore(serviceName, key, value);
        }
    }

    private void flushPending() {
        List<Object[]> metrics;
        synchronized (PENDING_METRICS) {
            // Copies and clears under the lock, then records outside it, so record never runs
            // while the list is held.
            metrics = new ArrayList<>(PENDING_METRICS);
            PENDING_METRICS.clear();
        }
        for (Object[] m : metrics) {
            record((String) m[0], (String) m[1], (String) m[2], (Float) m[3]);
        }
        // Each cached event becomes one "service_monitor" record of service, status, value and
        // extra, leaving out value and extra when they are null. An exception in one item skips
        // only that item.
        for (MonitorCache.PendingItem item : MonitorCache.getInstance().drain()) {
            try {
                JSONObject json = new JSONObject();
                json.put("service", item.serviceName);
                json.put("status", item.status);
                if (item.metrics != null) {
                    json.put("value", item.metrics);
                }
                if (item.extra != null) {
                    json.put("extra", item.extra);
                }
                monitorClient.record("service_monitor", json.toString());
            } catch (Exception ignored) {
            }
        }
    }

    public static void saveTrafficInfo(Context context, String netType, long mobileTraffic, long wifiTraffic,
                                       long lastTotalTraffic, int uploadSwitch) {
        if (context == null) {
            return;
        }
        // Mode 0 is a private preferences file; apply writes it in the background, so the call
        // does not wait for the disk.
        SharedPreferences.Editor editor = context.getSharedPreferences("traffic_monitor_info", 0).edit();
        editor.putString("net_type", netType);
        editor.putLong("mobile_traffic", mobileTraffic);
        editor.putLong("wifi_traffic", wifiTraffic);
        editor.putLong("last_total_traffic", lastTotalTraffic);
        editor.putInt("traffic_upload_switch", uploadSwitch);
        editor.apply();
    }

    public static void addTickListener(TickListener listener) {
        // The contains check keeps a listener from being called twice per tick; the copy-on-write
        // list lets listeners be added while a tick is iterating it.
        if (listener != null && !TICK_LISTENERS.contains(listener)) {
            TICK_LISTENERS.add(listener);
        }
    }

    private void scheduleTick() {
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "monitor_tick");
                t.setDaemon(true);
                return t;
            }
        });
        // Uses a fixed delay: the first tick comes a minute after init, and each later one a
        // minute after the previous run ends.
        timer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                for (Iterator<TickListener> it = TICK_LISTENERS.iterator(); it.hasNext(); ) {
                    // A throwing listener is caught so the others still run, and the exception
                    // never escapes run, which would stop all later ticks.
                    try {
                        it.next().onTick();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
    }
}
