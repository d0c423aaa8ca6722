/*
 * Posted to the main thread on each countdown tick. It reads the timer's remaining seconds when it
 * runs and shows them only while the login presenter still has a view attached.
 */
package com.ss.android.account.utils;

/**
 * Runnable that calls back the remaining seconds.
 */
final class CountdownTickRunnable implements Runnable {
    private CountdownTimer timer;

    CountdownTickRunnable(CountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        if (this.timer.callback != null) {
            CountdownTimer.Callback callback = this.timer.callback;
            int seconds = this.timer.remainingSeconds;
            if(callback.presenter.isViewAttached()){
                callback.presenter.view.updateCountdown(seconds);
            }
        }
    }
}
