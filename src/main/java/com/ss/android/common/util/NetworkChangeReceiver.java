/*
 * Broadcast receiver that rereads the network type into the NetworkMonitor it was built with
 * whenever a connectivity-change broadcast arrives.
 */
package com.ss.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Keeps the monitor's network type current on every connectivity change.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
    private final NetworkMonitor monitor;

    NetworkChangeReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The monitor's own context is used rather than the receiver's; a null intent or any
            // other action is ignored.
            monitor.networkType = NetworkUtils.getNetworkType(monitor.context);
        }
    }
}
