/*
 * Lets background threads wait until AppLog has a user id. They wait for at most four seconds for
 * the main thread to signal. All state is static and shared: one ReentrantLock, its Condition, and
 * a flag set once a wait has seen a user id. The main thread can hold the lock through
 * lockMainThread, so a waiter blocks in lock() until unlockMainThread runs. signalWaiters wakes
 * any thread parked in await().
 */
package com.ss.android.newmedia;

import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.common.applog.AppLog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class AppLogIdGate {
    private static final ReentrantLock lock = new ReentrantLock();
    private static final Condition condition = lock.newCondition();
    /**
     * Set only after an await wakes and finds a user id; a user id found on the first check
     * returns true without setting it.
     */
    private static boolean initialized = false;

    /**
     * Returns true when a user id is present, either right away or after a signal. Returns false
     * on timeout, on interrupt, or when a signal arrives and the id is still empty.
     */
    public static boolean waitForAppLogId() {
        if (!initialized) {
            try {
                lock.lock();
                try {
                    if (!TextUtils.isEmpty(AppLog.getUserId())) {
                        return true;
                    }
                    // await releases the lock while parked and returns false once 4000 ms pass
                    // with no signal.
                    if (condition.await(4000L, TimeUnit.MILLISECONDS)) {
                        initialized = !TextUtils.isEmpty(AppLog.getUserId());
                        return initialized;
                    }
                } finally {
                    lock.unlock();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    public static void lockMainThread() {
        checkMainThread();
        // tryLock does not block, so the main thread goes on even if another thread holds the
        // lock.
        lock.tryLock();
    }

    /**
     * Throws from checkMainThread off the main thread; an unlock by a thread that does not hold
     * the lock is caught and printed.
     */
    public static void unlockMainThread() {
        checkMainThread();
        try {
            lock.unlock();
        } catch (IllegalMonitorStateException e) {
            e.printStackTrace();
        }
    }

    public static void signalWaiters() {
        // Once initialized is set, signalling is skipped, since no caller waits after that.
        if (!initialized) {
            lock.lock();
            try {
                condition.signalAll();
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }

    private static void checkMainThread() {
        // Compares against the main Looper's thread and throws a RuntimeException on any other
        // thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Only main thread can call this method.");
        }
    }
}
