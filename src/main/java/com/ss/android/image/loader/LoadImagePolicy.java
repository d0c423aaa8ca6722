package com.ss.android.image.loader;

/**
 * When a list loads images it does not have yet: ALWAYS, or NEVER (cached images only). With any
 * other policy images load on Wi-Fi and 4G only.
 */
public enum LoadImagePolicy {
    /**
     * Adding or reordering constants changes their ordinal() values.
     */
    ALWAYS,
    WIFI_ONLY,
    NEVER
}
