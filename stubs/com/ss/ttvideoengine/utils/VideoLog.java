package com.ss.ttvideoengine.utils;

import android.util.Log;

/**
 * Stand-in for the video engine's log helper: writes to the debug log.
 */
public final class VideoLog {
    private VideoLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
