package com.ss.android.common.location;

import android.content.Context;

/**
 * The location upload of the main page: what may be uploaded (settings), how often, and the
 * user's answer to the "change to local city" dialog.
 */
public final class LocationCallback {
    /**
     * The one instance, created by getInstance(). attach() and detach() do nothing before then.
     */
    private static LocationCallback instance;

    public final Context context;
    public boolean sysLocaleUpload = true;
    public boolean gaodeLocaleUpload = true;
    public boolean requestGps;
    /** Seconds between uploads. */
    public long uploadInterval;
    private Object app;
    private boolean stopped;

    private LocationCallback(Context context) {
        // The application context is kept when there is one, so the singleton does not hold on to
        // an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context wins. Later arguments are ignored.
     */
    public static synchronized LocationCallback getInstance(Context context) {
        if (instance == null) {
            instance = new LocationCallback(context);
        }
        return instance;
    }

    /** Ties the upload to the app data while the main page lives. */
    public static void attach(Object appData) {
        if (instance != null) {
            instance.app = appData;
            // Attaching also undoes stop().
            instance.stopped = false;
        }
    }

    public static void detach(Object appData) {
        // Only the object last attached, compared by identity, can detach. A late detach from an
        // older page leaves a newer one attached.
        if (instance != null && instance.app == appData) {
            instance.app = null;
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        stopped = true;
    }

    /** The user does not want the local city: not asked again for a while. */
    public void onUserDeclined() {
        // Milliseconds go into "ss_location" under "declined_time". apply() writes in the
        // background.
        context.getSharedPreferences("ss_location", Context.MODE_PRIVATE).edit()
                .putLong("declined_time", System.currentTimeMillis()).apply();
    }
}
