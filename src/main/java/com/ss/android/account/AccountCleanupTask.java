/*
 * Background task that first runs the base BackgroundTask logic and then passes the Context given
 * at construction to AppHelpers.setAppContext.
 */
package com.ss.android.account;

import android.content.Context;
import android.support.a.a.AppHelpers;

import com.bytedance.common.utility.thread.BackgroundTask;

public final class AccountCleanupTask extends BackgroundTask {

    private Context context;

    public AccountCleanupTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        super.run();
        AppHelpers.setAppContext(context);
    }
}
