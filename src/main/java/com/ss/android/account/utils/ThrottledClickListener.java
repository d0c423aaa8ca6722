package com.ss.android.account.utils;

import android.view.View;

/**
 * <p>An {@link android.view.View.OnClickListener OnClickListener} wrapper
 * which enforces a half-second delay between click events.  This is used
 * to prevent a user from accidentally triggering two button-press events
 * during the time it takes the application to respond to the first.</p>
 *
 * <p>Derived classes should extend this class to listen for
 * button-press events in the controlled time span, implementing the
 * {@link #onThrottledClick(android.view.View) onThrottledClick} method in place of
 * the usual {@link android.view.View.OnClickListener#onClick(android.view.View) OnClickListener.onClick}
 * method.  Derived instances can then be attached to {@link android.view.View View}
 * objects in the usual ways.</p>
 *
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private static final Runnable resetRunnable = new ResetEnabledRunnable();

    /**
     * Static, so one click on any throttled listener blocks every throttled listener for 500 ms.
     */
    static boolean enabled = true;

    public abstract void onThrottledClick(View v);

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            // Re-enables after 500 ms; this only happens if the view is attached so its post runs.
            v.postDelayed(resetRunnable, 500);
            // The lock is set before the handler runs, so a re-entrant click inside it is ignored.
            onThrottledClick(v);
        }
    }
}
