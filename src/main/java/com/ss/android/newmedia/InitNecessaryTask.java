/*
 * Runnable that runs AppHelper.warmUp and host.initCoreModules, then releases host.initLatch. Any
 * Throwable is logged rather than thrown.
 */
package com.ss.android.newmedia;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.device.AppHelper;

final class InitNecessaryTask implements Runnable {
    private AppBase host;

    InitNecessaryTask(AppBase appBase) {
        this.host = appBase;
    }

    @Override
    public final void run() {
        try {
            AppHelper.warmUp();
            host.initCoreModules();
            // The count-down comes before tearDown, so threads waiting on the latch can go on as
            // soon as the core modules are ready.
            host.initLatch.countDown();
            AppHelper.tearDown();
        } catch (Throwable e) {
            LogUtil.errorWithThrowable("NewMedia", "Failed to execute asyncInitNecessary", e);
        } finally {
            // Runs even when initCoreModules throws, so waiters on initLatch are not left blocked.
            host.initLatch.countDown();
        }
    }
}
