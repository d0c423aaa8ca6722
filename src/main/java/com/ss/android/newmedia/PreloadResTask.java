package com.ss.android.newmedia;

/** Loader-thread task of the application start that warms up the resources. */
final class PreloadResTask implements Runnable {
    private final AppBase host;

    PreloadResTask(AppBase host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Does nothing unless ResPreloader.prepare ran first in this start.
        ResPreloader.preload(host);
    }
}
