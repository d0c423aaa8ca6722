/*
 * Records which of the host's two input fields was touched, reopens the soft keyboard and
 * schedules a follow-up message on the host handler, while letting the touch pass on to the view.
 */
package com.ss.android.account.v2.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ss.android.essay.criticism.R;

final class ViewTouchListener implements View.OnTouchListener {
    private MobileLoginFragment host;

    ViewTouchListener(MobileLoginFragment host) {
        this.host = host;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the first touch of a gesture picks the field and reopens
        // the keyboard.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The two field ids map to focusIndex 0 and 1; a touch on any other view leaves the
            // index unchanged.
            if (view.getId() == R.id.di) {
                this.host.focusIndex = 0;
            } else if (view.getId() == R.id.dm) {
                this.host.focusIndex = 1;
            }
            Context activity = this.host.getActivity();
            // A missing input service or any other failure here is swallowed, so the rest of the
            // touch handling still runs.
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                inputMethodManager.toggleSoftInput(2, 2);
            } catch (Exception e) {
            }
            this.host.handler.sendEmptyMessageDelayed(1000, 50L);
            this.host.phoneEdit.setFocusableInTouchMode(false);
            this.host.codeEdit.setFocusableInTouchMode(false);
        }
        // Returning false leaves the event unconsumed, so the view keeps its normal touch
        // handling.
        return false;
    }
}
