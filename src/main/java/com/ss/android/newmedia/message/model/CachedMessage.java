package com.ss.android.newmedia.message.model;

/**
 * A pushed message kept for a later show: its json, when it came (seconds), how often and when it
 * was last shown, and how often on the lock screen. The cache rule sets showOnLockScreen and
 * expired.
 */
public class CachedMessage {
    public String messageJson;
    public long receivedTime;
    public int showTimes;
    public long lastShowTime;
    public int lockShowTimes;
    public boolean showOnLockScreen;
    public boolean expired;

    public CachedMessage() {
    }

    public CachedMessage(String messageJson, long receivedTime) {
        this.messageJson = messageJson;
        // Show counters start at zero and both flags are false.
        this.receivedTime = receivedTime;
    }
}
