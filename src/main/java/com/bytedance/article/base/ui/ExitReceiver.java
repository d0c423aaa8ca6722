/*
 * Broadcast receiver that finishes the BaseActivity it was built for whenever any broadcast
 * reaches it.
 */
package com.bytedance.article.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ExitReceiver extends BroadcastReceiver {
    private BaseActivity activity;

    ExitReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Activities already finishing are skipped, so finish and its back transition run once.
        if (!this.activity.isFinishing()) {
            this.activity.finish();
        }
    }
}
