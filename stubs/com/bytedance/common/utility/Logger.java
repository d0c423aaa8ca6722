// Stands in for the maker's logging utility (com.bytedance.common.utility.Logger): writes through
// android.util.Log when the level allows it.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {

    private static final String DEFAULT_TAG = "Logger";
    private static int level = Log.WARN;

    public static void setLogLevel(int l) {
        level = l;
    }

    public static int getLogLevel() {
        return level;
    }

    public static void enableVerbose() {
        level = Log.VERBOSE;
    }

    public static boolean debug() {
        return level <= Log.DEBUG;
    }

    public static boolean isDebug() {
        return debug();
    }

    public static boolean isDebugEnabled() {
        return debug();
    }

    public static boolean isVerboseEnabled() {
        return level <= Log.VERBOSE;
    }

    private static void print(int priority, String tag, String msg, Throwable t) {
        if (priority < level) {
            return;
        }
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        if (msg == null) {
            msg = "";
        }
        if (t != null) {
            msg = msg + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, msg);
    }

    public static void v(String tag, String msg) { print(Log.VERBOSE, tag, msg, null); }
    public static void v(String msg) { print(Log.VERBOSE, null, msg, null); }
    public static void d(String tag, String msg) { print(Log.DEBUG, tag, msg, null); }
    public static void d(String msg) { print(Log.DEBUG, null, msg, null); }
    public static void d(String tag, String msg, Throwable t) { print(Log.DEBUG, tag, msg, t); }
    public static void i(String tag, String msg) { print(Log.INFO, tag, msg, null); }
    public static void w(String tag, String msg) { print(Log.WARN, tag, msg, null); }
    public static void w(String msg) { print(Log.WARN, null, msg, null); }
    public static void w(String tag, String msg, Throwable t) { print(Log.WARN, tag, msg, t); }
    public static void e(String tag, String msg) { print(Log.ERROR, tag, msg, null); }
    public static void e(String msg) { print(Log.ERROR, null, msg, null); }
    public static void e(String tag, String msg, Throwable t) { print(Log.ERROR, tag, msg, t); }

    public static void log(String tag, String msg) { print(Log.DEBUG, tag, msg, null); }

    public static void verboseWithTag(String tag, String msg) { v(tag, msg); }
    public static void debugWithTag(String tag, String msg) { d(tag, msg); }
    public static void debugWithThrowable(String tag, String msg, Throwable t) { d(tag, msg, t); }
    public static void infoWithTag(String tag, String msg) { i(tag, msg); }
    public static void warnWithTag(String tag, String msg) { w(tag, msg); }
    public static void warnWithTagAndMsg(String tag, String msg) { w(tag, msg); }
    public static void errorWithTag(String tag, String msg) { e(tag, msg); }
    public static void errorWithThrowable(String tag, String msg, Throwable t) { e(tag, msg, t); }

    public static void debug(String tag, String msg) { d(tag, msg); }
    public static void debug(String msg) { d(msg); }
    public static void warn(String tag, String msg) { w(tag, msg); }
    public static void warn(String msg) { w(msg); }
    public static void error(String tag, String msg) { e(tag, msg); }
    public static void error(String msg) { e(msg); }

    /** Logs a throwable that was caught and dropped. */
    public static void handleThrowable(Throwable t) {
        print(Log.WARN, DEFAULT_TAG, "caught", t);
    }

    public static void logThrowable(Throwable t) {
        handleThrowable(t);
    }

    /** Reports a state that should never happen; only logged, at error level. */
    public static void assertDebug(String msg) {
        print(Log.ERROR, DEFAULT_TAG, "assert: " + msg, debug() ? new IllegalStateException(msg) : null);
    }

    public static byte[] toUtf8Bytes(String s) {
        if (s == null) {
            return null;
        }
        return s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
