/*
 * Finishes the activity it was built with on any broadcast it receives; the intent is not
 * inspected.
 */
package com.ss.android.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.article.base.ui.BaseActivity;

final class ActivityFinishReceiver extends BroadcastReceiver {
    private BaseActivity activity;

    ActivityFinishReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The check keeps repeated broadcasts from calling finish on an activity that is already
        // finishing.
        if (!activity.isFinishing()) activity.finish();
    }
}
