/*
 * NamedThread that takes its name from the caller and runs host.startLocationInit on that thread.
 */
package com.ss.android.newmedia;

import com.bytedance.common.utility.concurrent.NamedThread;

final class HostInitTask extends NamedThread {
    private AppBase host;

    HostInitTask(AppBase appBase, String name) {
        super(name);
        this.host = appBase;
    }

    @Override
    public final void run() {
        this.host.startLocationInit();
    }
}
