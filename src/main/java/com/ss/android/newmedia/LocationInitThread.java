package com.ss.android.newmedia;

import com.ss.android.common.location.LocationHelper;

/** Starts the location service off the main thread while the application starts. */
final class LocationInitThread extends Thread {
    private final AppBase app;

    LocationInitThread(AppBase app) {
        super("LocationInitThread");
        this.app = app;
    }

    @Override
    public void run() {
        // Runs on this named thread so the caller does not wait for the location service to start.
        LocationHelper.start(app);
    }
}
