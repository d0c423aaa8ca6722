package com.ss.android.common.config;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.common.event.EventLogger;
import com.ss.android.download.DownloadCache;

/**
 * Reports the state changes of the ad downloads the app registered an extra for
 * ("adId##index##logExtra"), e.g. state 4 when the downloaded app was installed.
 */
public class ConfigProvider {
    private final Context context;

    public ConfigProvider(Context context) {
        this.context = context;
    }

    /** Logs the new state of download id (4: the app was installed). */
    public void a(long downloadId, int state) {
        // The extra is "adId##index##logExtra"; a missing or empty one means the download was not
        // registered, and nothing is logged.
        String extra = DownloadCache.getInstance(context).extras.get(downloadId);
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        // For a non-empty extra, split always yields at least one part, so parts[0] exists.
        String[] parts = extra.split("##");
        long adId = 0;
        try {
            // "123##0##{...}" gives ad id 123; a non-numeric first part logs ad id 0.
            adId = Long.parseLong(parts[0]);
        } catch (NumberFormatException e) {
            adId = 0;
        }
        // State 4 logs "install_finish", state 2 logs "download_state_2".
        String label = state == 4 ? "install_finish" : "download_state_" + state;
        // Goes under the default category, with the ad id as value and the download id as
        // ext_value.
        EventLogger.onEvent(context, "download_ad", label, adId, downloadId, null);
    }
}
