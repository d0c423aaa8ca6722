package com.ss.android.update;

/**
 * Runs the main page's update check in the background.
 */
public class UpdateThread extends Thread {
    private final UpdateChecker checker;

    public UpdateThread(UpdateChecker checker, String name) {
        super(name);
        this.checker = checker;
    }

    @Override
    public void run() {
        // Returns without a request when the interval has not passed.
        checker.checkIfDue();
    }
}
