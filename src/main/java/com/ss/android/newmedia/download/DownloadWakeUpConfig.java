package com.ss.android.newmedia.download;

/** Whether the download service may set alarms that wake the device (set from the push config). */
public final class DownloadWakeUpConfig {
    /**
     * Volatile, so the push config's write is seen by the download service's threads.
     */
    private static volatile boolean closeAlarmWakeUp;

    private DownloadWakeUpConfig() {
    }

    public static void setCloseAlarmWakeUp(boolean close) {
        closeAlarmWakeUp = close;
    }

    public static boolean isCloseAlarmWakeUp() {
        return closeAlarmWakeUp;
    }
}
