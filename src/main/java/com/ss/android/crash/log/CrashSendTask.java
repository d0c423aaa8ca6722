/*
 * Runnable that sends pending crash logs, then native crash logs, through its LogSender.
 */
package com.ss.android.crash.log;

import com.bytedance.frameworks.core.thread.PriorityRunnable;
import com.bytedance.frameworks.core.thread.TTPriority;

final class CrashSendTask extends PriorityRunnable {
    private LogSender owner;

    CrashSendTask(LogSender owner, TTPriority.Priority priority) {
        super(priority);
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Any Throwable is swallowed, so a failure in the first send also skips the second.
        try {
            this.owner.sendCrashLogs();
            this.owner.sendNativeCrashLogs();
        } catch (Throwable ignore) {
        }
    }

}
