/*
 * Sends debug messages to android.util.Log only when the singleton's level is DEBUG. That level is
 * set once from LogUtil's debug flag. Because the enum is ordered DEBUG, INFO, ERROR, OFF, the
 * compareTo check lets no other level through.
 */
package com.bytedance.ttnet.hostmonitor;

import android.util.Log;

import com.bytedance.common.utility.LogUtil;

public final class Logger {
    Logger.LogLevel level;

    private Logger() {
        this.level = LogUtil.isDebugEnabled() ? LogLevel.DEBUG : LogLevel.OFF;
        new Logger.Marker();
    }

    public static void logDebug(String tag, String message) {
        if (LoggerHolder.instance.level.compareTo(LogLevel.DEBUG) <= 0) {
            Logger logger = LoggerHolder.instance;
            Log.d(tag, message);
        }

    }

    /**
     * The singleton is built on the first call to logDebug, and class initialization creates it
     * exactly once.
     */
    static final class LoggerHolder {
        static final Logger instance = new Logger();
    }

    public static final class Marker {
    }

    public enum LogLevel {
        DEBUG,
        INFO,
        ERROR,
        OFF
    }
}
