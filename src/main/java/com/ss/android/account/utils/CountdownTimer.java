/*
 * Second-based countdown. Each CountdownTask run decrements remainingSeconds on the timer thread,
 * posts a tick to the main thread for the callback, and cancels the Timer at zero. The caller sets
 * the public timer and remainingSeconds before scheduling a task, because the task cancels timer
 * when the count runs out.
 */
package com.ss.android.account.utils;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.account.v2.login.LoginPresenter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时
 */
public final class CountdownTimer {
    public Timer timer;
    public int remainingSeconds;

    /**
     * Stops count down.
     */
    public final void cancel() {
        // Does nothing once the count has reached zero or no timer is held; otherwise it stops the
        // timer and drops the reference.
        if (remainingSeconds <= 0 || timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
    }

    /**
     * Countdown callback class.
     */
    public static final class Callback {
        public LoginPresenter presenter;

        public Callback(LoginPresenter presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * Runnable that calls back the remaining seconds.
     */
    Runnable tickRunnable = new CountdownTickRunnable(this);
    Callback callback;
    Handler handler;
    /**
     * Timertask
     */
    public final class CountdownTask extends TimerTask {
        private CountdownTimer owner;

        private CountdownTask() {
            this.owner = CountdownTimer.this;
        }

        public CountdownTask(byte unused) {
            this();
        }

        @Override
        public final void run() {
            // Example: starting at 3, the runs give 2, 1 and 0; the run that reaches 0 still posts
            // a tick and then cancels the timer.
            -- owner.remainingSeconds;
            if (owner.callback != null) {
                owner.handler.post(owner.tickRunnable);
            }

            if (owner.remainingSeconds <= 0) {
                owner.timer.cancel();
            }
        }
    }

    /**
     * Constructor.
     * Callbacks are posted to the main thread.
     */
    public CountdownTimer(Callback callback) {
        this.callback = callback;
        handler = new Handler(Looper.getMainLooper());
    }
}
