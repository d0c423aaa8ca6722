/*
 * Finishes the activity when a touch on the card's root view ends or is cancelled. Masking strips
 * pointer-index bits before the comparison, and returning true consumes every event.
 */
package com.ss.android.newmedia.message.lockscreen;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener implements View.OnTouchListener {

    private LockScreenNotificationActivity activity;

    TouchDismissListener(LockScreenNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                activity.finish();
                break;
            }
        }
        return true;
    }
}
