/*
 * Keeps the last video id and playback position in static memory only, with -1 meaning no
 * position, so both reset with the process.
 */
package com.ss.android.article.base.feature.video;

public class VideoPref {

    private static String lastVideoId;
    private static long lastVideoPos = -1;

    private VideoPref() {
    }

    public static String getLastVideoId() {
        return lastVideoId;
    }

    public static long getLastVideoPos() {
        return lastVideoPos;
    }

    /**
     * Clears both values together, restoring the -1 the position field starts with.
     */
    public static void removeLastVideoIdAndPos() {
        lastVideoId = null;
        lastVideoPos = -1;
    }

    public static void setLastVideoId(String value) {
        lastVideoId = value;
    }

    public static void setLastVideoPos(long value) {
        lastVideoPos = value;
    }
}
