package com.ss.android.common.applog;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The ids (ssids) the app log of another process needs, collected by the main app.
 */
public final class ProcessLogHelper {
    /**
     * One callback for the whole process; a later setCallback replaces the earlier one.
     */
    private static Callback callback;

    /** Puts the app's ids (device_id, install_id, ...) into the map. */
    public interface Callback {
        void collectSsids(Context context, Map<String, String> ssids);
    }

    private ProcessLogHelper() {
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    /**
     * Always returns a new, writable map: empty without a callback, otherwise filled by it. The
     * caller owns the map.
     */
    public static Map<String, String> getSsids(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        if (callback != null) {
            callback.collectSsids(context, map);
        }
        return map;
    }
}
