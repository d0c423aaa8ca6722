/*
 * Runnable that calls host.startLocationInit between AppHelper.warmUp and AppHelper.tearDown, on
 * the thread that executes it.
 */
package com.ss.android.newmedia;

import com.ss.android.device.AppHelper;

final class SecondaryInitTask implements Runnable {
    private AppBase host;

    SecondaryInitTask(AppBase app) {
        host = app;
    }

    @Override
    public final void run() {
        AppHelper.warmUp();
        AppHelper.tearDown();
        this.host.startLocationInit();
        AppHelper.tearDown();
    }
}
