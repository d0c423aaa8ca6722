package com.ss.android.common.util;

import android.content.Context;

import com.ss.android.theme.NightModeHelper2;

/**
 * Tells a page, when it comes back, that the theme changed while it was away.
 */
public class NightModeDetector {
    private final NightModeListener listener;
    private boolean nightMode;

    public NightModeDetector(Context context, NightModeListener listener) {
        this.listener = listener;
        this.nightMode = NightModeHelper2.isNightMode();
    }

    public void pause() {
        nightMode = NightModeHelper2.isNightMode();
    }

    /**
     * Fires the listener only when the theme differs from the one seen at construction or the last
     * pause, then remembers the new theme.
     */
    public void resume() {
        boolean now = NightModeHelper2.isNightMode();
        if (now != nightMode) {
            nightMode = now;
            if (listener != null) {
                listener.toggleNightMode();
            }
        }
    }
}
