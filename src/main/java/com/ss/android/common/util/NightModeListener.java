package com.ss.android.common.util;

/**
 * A page that redraws itself for the other theme.
 */
public interface NightModeListener {
    /**
     * Called by NightModeDetector on resume, once per change it sees.
     */
    void toggleNightMode();
}
