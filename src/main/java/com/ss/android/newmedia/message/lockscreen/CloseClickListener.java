/*
 * Finishes the lock-screen notification activity when the close button it is attached to is
 * clicked.
 */
package com.ss.android.newmedia.message.lockscreen;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private LockScreenNotificationActivity activity;

    CloseClickListener(LockScreenNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
