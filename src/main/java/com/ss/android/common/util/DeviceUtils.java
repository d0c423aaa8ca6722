package com.ss.android.common.util;

import android.view.inputmethod.InputMethodManager;

/**
 * Device and framework capabilities.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Whether this framework's InputMethodManager has the mLastSrvView field (a known leak). */
    public static boolean hasLastServedViewField() {
        try {
            // Throws when the field does not exist. Any throwable, including a denied reflection
            // access, reads as absent.
            InputMethodManager.class.getDeclaredField("mLastSrvView");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
