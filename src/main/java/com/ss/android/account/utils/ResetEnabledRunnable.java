/*
 * Opens the shared click gate of ThrottledClickListener again after its delay.
 */
package com.ss.android.account.utils;

final class ResetEnabledRunnable implements Runnable {

    @Override
    public final void run() {
        ThrottledClickListener.enabled = true;
    }
}
