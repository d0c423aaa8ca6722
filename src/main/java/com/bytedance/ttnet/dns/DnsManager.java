package com.bytedance.ttnet.dns;

import android.content.Context;

import com.bytedance.common.utility.NetworkUtils;

/** Keeps the network the last host lookups were made on; a change drops the cached lookups. */
public final class DnsManager {
    private static NetworkUtils.NetworkType lastType;
    private static int generation;

    private DnsManager() {
    }

    public static synchronized void onNetworkChanged(Context context) {
        if (context == null) {
            return;
        }
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(context);
        if (type != lastType) {
            lastType = type;
            generation++;
            java.security.Security.setProperty("networkaddress.cache.ttl", "0");
        }
    }

    /** Counts the network changes seen; lookups cached under an older count are stale. */
    public static synchronized int getGeneration() {
        return generation;
    }
}
