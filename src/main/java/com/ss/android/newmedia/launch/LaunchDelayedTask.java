package com.ss.android.newmedia.launch;

/** Runs a little after the main screen starts and marks its launch work done. */
public final class LaunchDelayedTask implements Runnable {
    private final LaunchHelper helper;

    public LaunchDelayedTask(LaunchHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // A null helper makes the run a no-op instead of a crash.
        if (helper != null) {
            helper.onLaunchFinished();
        }
    }
}
