package com.bytedance.common.plugin.interfaces.pushmanager.client;

import com.bytedance.common.plugin.interfaces.pushmanager.HttpMonitorServerWorker;

/** Hands the urls that the local http server receives to the app's worker. */
public final class OpenUrlReceiverUtil {
    private static HttpMonitorServerWorker worker;

    private OpenUrlReceiverUtil() {
    }

    public static void setHttpMonitorServerWorker(HttpMonitorServerWorker w) {
        worker = w;
    }

    public static void openUrl(String url) {
        // Read once into a local so a concurrent set to null between the check and the call cannot
        // throw. Urls that arrive with no worker are dropped.
        HttpMonitorServerWorker w = worker;
        if (w != null) {
            w.handleOpenUrl(url);
        }
    }
}
