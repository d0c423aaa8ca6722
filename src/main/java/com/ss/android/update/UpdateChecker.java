package com.ss.android.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.app.AppContextHolder;

/**
 * The update checker of the main page: checks at most once per interval, remembering when it
 * last did. DEFAULT checks with the app's own server.
 */
public class UpdateChecker extends UpdateInfo {
    /**
     * The one shared checker; getInstance returns this same object.
     */
    public static final UpdateChecker DEFAULT = new UpdateChecker();

    public boolean initialized;
    public volatile boolean checking;
    public long lastCheckTime;

    public static UpdateChecker getInstance() {
        return DEFAULT;
    }

    public void loadLocalState() {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(UpdateHelper.PREFS, Context.MODE_PRIVATE);
            lastCheckTime = sp.getLong("last_check_time", 0);
            UpdateHelper.getInstance().load(sp);
        }
        // Set even without a context. lastCheckTime then stays 0, so the first check is due.
        initialized = true;
    }

    @Override
    public boolean isUpdating() {
        return checking || super.isUpdating();
    }

    /** Checks now when the interval since the last check passed. */
    public void checkIfDue() {
        // The interval is in seconds; the default 86400 becomes 86,400,000 ms.
        long interval = UpdateHelper.getInstance().getCheckInterval() * 1000L;
        if (System.currentTimeMillis() - lastCheckTime < interval) {
            return;
        }
        checking = true;
        try {
            // lastCheckTime moves only on success, so a failed check is retried on the next call.
            if (checkUpdate()) {
                lastCheckTime = System.currentTimeMillis();
                Context context = AppContextHolder.getContext();
                if (context != null) {
                    context.getSharedPreferences(UpdateHelper.PREFS, Context.MODE_PRIVATE).edit()
                            .putLong("last_check_time", lastCheckTime).apply();
                }
            }
        } finally {
            // In finally, so isUpdating turns false even when the check throws.
            checking = false;
        }
    }
}
