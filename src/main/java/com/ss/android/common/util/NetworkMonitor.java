/*
 * Tracks the device's network type for one context by registering a connectivity-change broadcast
 * receiver and caching the type read through NetworkUtils. The constructor registers at once, so
 * networkType is read before any query runs. The registered flag guards register and unregister so
 * each happens once per cycle, and stop and resume only call them. The query methods compare the
 * cached networkType and never ask the system, so they reflect the last value written, whether by
 * register or by any code that sets the public field.
 */
package com.ss.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bytedance.common.utility.NetworkUtils.NetworkType;

public final class NetworkMonitor {
    public boolean registered = false;
    public BroadcastReceiver receiver;
    public NetworkType networkType = NetworkType.MOBILE;

    public final void unregister() {
        // The guard keeps unregisterReceiver from being called twice for the same receiver, which
        // Android rejects with an exception.
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public final void register() {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            receiver = new NetworkChangeReceiver(this);
            registered = true;
            try {
                context.registerReceiver(receiver, filter);
            } catch (Throwable t) {
            }
        }
        // Runs even when already registered, so calling register or resume again refreshes the
        // cached type.
        this.networkType = NetworkUtils.getNetworkType(context);
    }

    /** The same as isConnected, by the names other callers use. */
    public final boolean isNetworkOn() {
        return isConnected();
    }

    public final boolean isNetworkAvailable() {
        return isConnected();
    }

    /** Stops following the network (the same as unregister); resume() follows it again. */
    public final void stop() {
        unregister();
    }

    public final void resume() {
        register();
    }

    public final boolean isWifi() {
        return NetworkType.WIFI == this.networkType;
    }

    public final boolean isConnected() {
        // Every type other than NONE counts as connected, including the MOBILE default.
        return NetworkType.NONE != this.networkType;
    }

    public final Context context;

    public NetworkMonitor(Context context) {
        this.context = context;
        register();
    }

}
