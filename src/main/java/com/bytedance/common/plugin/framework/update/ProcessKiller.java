/*
 * Runnable that kills the current process through its own pid, and prints any Throwable instead of
 * throwing it.
 */
package com.bytedance.common.plugin.framework.update;

import android.os.Process;

/**
 * kills the current process
 */
final class ProcessKiller implements Runnable{
    @Override
    public final void run() {
        try {
            Process.killProcess(Process.myPid());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
