package com.ss.android.article.common;

import android.content.pm.ActivityInfo;

/**
 * Turns the device's sensor angle (degrees) into the screen orientation to use.
 */
public final class OrientationUtils {
    public static final OrientationUtils instance = new OrientationUtils();
    /**
     * Companion is the same object as instance.
     */
    public static final OrientationUtils Companion = instance;

    private OrientationUtils() {
    }

    /**
     * Portrait near 0 degrees, reverse landscape near 90, reverse portrait near 180, landscape
     * near 270; -1 for an unknown angle.
     */
    public int getScreenOrientation(int degrees) {
        if (degrees < 0) {
            return -1;
        }
        // For example, 400 reads as 40.
        degrees %= 360;
        // Bands in degrees: 316-359 and 0-45 portrait, 46-135 reverse landscape, 136-225 reverse
        // portrait, 226-315 landscape. A boundary angle goes to the lower band.
        if (degrees <= 45 || degrees > 315) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (degrees <= 135) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        if (degrees <= 225) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
