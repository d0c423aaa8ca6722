package com.ss.android.common.util;

/**
 * Network state; the same as NetworkUtils.
 */
public final class NetworkHelper extends NetworkUtils {
    /**
     * No instances. All members are the static ones of NetworkUtils.
     */
    private NetworkHelper() {
    }
}
