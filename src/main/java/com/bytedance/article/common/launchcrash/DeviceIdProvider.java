package com.bytedance.article.common.launchcrash;

import android.content.Context;

import com.ss.android.common.applog.AppLog;

/** The device id the launch crash reports carry: the one the app log got from the server. */
final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    static String getDeviceId(Context context) {
        // The context is not read; the id comes from the app log alone.
        return AppLog.getDeviceId();
    }
}
