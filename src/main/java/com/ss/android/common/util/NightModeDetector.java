/*
 * Records the night-mode state when built and on each pause. resume compares it with the current
 * state and calls toggleNightMode once when they differ.
 */
package com.ss.android.common.util;

import android.content.Context;

import com.ss.android.theme.NightModeHelper;

/**
 * Tells a page, when it comes back, that the theme changed while it was away.
 */
public class NightModeDetector {
    private final NightModeListener listener;
    private boolean nightMode;

    public NightModeDetector(Context context, NightModeListener listener) {
        this.listener = listener;
        this.nightMode = NightModeHelper.isNightMode();
    }

    public void pause() {
        nightMode = NightModeHelper.isNightMode();
    }

    public void resume() {
        boolean now = NightModeHelper.isNightMode();
        // A switch and a switch back while paused leave the states equal, so no call is made.
        if (now != nightMode) {
            nightMode = now;
            if (listener != null) {
                listener.toggleNightMode();
            }
        }
    }
}
