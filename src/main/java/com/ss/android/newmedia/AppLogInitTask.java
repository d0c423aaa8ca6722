package com.ss.android.newmedia;

import android.support.a.a.AppHelpers;

import com.bytedance.common.utility.concurrent.NamedThread;
import com.ss.android.common.applog.AppLog;

final class AppLogInitTask extends NamedThread {
    private AppBase host;

    AppLogInitTask(AppBase app) {
        this.host = app;
    }

    /**
     * AppHelpers.setAppContext runs on the host before AppLog.init, and both run on this thread rather than the
     * caller's.
     */
    @Override
    public final void run() {
        super.run();
        AppHelpers.setAppContext(this.host);
        AppLog.init(this.host, this.host.getAppAccount());
    }
}
