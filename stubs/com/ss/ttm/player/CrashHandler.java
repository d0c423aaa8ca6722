package com.ss.ttm.player;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Stand-in for the player service's crash handler: writes the stack of an uncaught exception to
 * a file in the crash directory, then lets the process die as usual.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final String crashPath;

    CrashHandler(String crashPath) {
        this.crashPath = crashPath;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (crashPath != null) {
            try {
                PrintWriter out = new PrintWriter(new FileWriter(new File(crashPath, "crash_" + System.currentTimeMillis() + ".txt")));
                e.printStackTrace(out);
                out.close();
            } catch (Throwable ignored) {
                // nothing more can be done here
            }
        }
        Log.e("ttplayer", "uncaught exception in " + t.getName(), e);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
