/*
 * Thread that runs ContextInitializer.init with the application context of its AppBase, the same
 * work AppInitThread does.
 */
package com.ss.android.newmedia;

import com.ss.android.common.init.ContextInitializer;

final class AppWarmupThread extends Thread {
    private AppBase app;

    AppWarmupThread(AppBase app) {
        this.app = app;
    }

    @Override
    public final void run() {
        super.run();
        ContextInitializer.init(this.app.getApplicationContext());
    }
}
