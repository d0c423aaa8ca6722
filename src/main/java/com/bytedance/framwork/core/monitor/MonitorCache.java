package com.bytedance.framwork.core.monitor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Monitor events made before the monitor is up; MonitorCommon.init sends them. */
public final class MonitorCache {
    private static final int MAX_ITEMS = 200;
    private static final MonitorCache INSTANCE = new MonitorCache();

    /** One cached event: a service status or metrics, with extra data. */
    public static final class PendingItem {
        public final String serviceName;
        public final int status;
        public final JSONObject metrics;
        public final JSONObject extra;

        public PendingItem(String serviceName, int status, JSONObject metrics, JSONObject extra) {
            this.serviceName = serviceName;
            this.status = status;
            this.metrics = metrics;
            this.extra = extra;
        }
    }

    private final List<PendingItem> items = new ArrayList<>();

    private MonitorCache() {
    }

    public static MonitorCache getInstance() {
        return INSTANCE;
    }

    public synchronized void add(PendingItem item) {
        if (item != null && items.size() < MAX_ITEMS) {
            items.add(item);
        }
    }

    /** Takes all cached events out. */
    public synchronized List<PendingItem> drain() {
        List<PendingItem> copy = new ArrayList<>(items);
        items.clear();
        return copy;
    }
}
