/*
 * Handles a click on the lock-screen card. It reports lock_push_click, cancels the system
 * notification with tag app_notify and the same id, and starts the parsed target intent. The
 * activity is finished even when any of these steps throws.
 */
package com.ss.android.newmedia.message.lockscreen;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ss.android.newmedia.message.MessageShowHelper;

final class NotificationClickListener implements View.OnClickListener {

    private LockScreenNotificationActivity activity;
    private int notificationId;
    private Intent intent;

    NotificationClickListener(LockScreenNotificationActivity activity, int notificationId, Intent intent) {
        this.activity = activity;
        this.notificationId = notificationId;
        this.intent = intent;
    }

    @Override
    public final void onClick(View v) {
        try {
            MessageShowHelper.reportEvent(activity.getApplicationContext(), "lock_push_click", notificationId, -1L, false);
            NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel("app_notify", notificationId);

            // setFlags replaces any flags carried by the parsed URI with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        activity.finish();
    }
}
