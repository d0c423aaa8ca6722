package com.ss.ttm.player;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.Log;

/**
 * Stand-in for the player service's component callbacks before API 14: logs low memory.
 */
class LegacyComponentCallbacks implements ComponentCallbacks {
    protected final String crashPath;

    LegacyComponentCallbacks(String crashPath) {
        this.crashPath = crashPath;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        Log.w("ttplayer", "low memory, crash path " + crashPath);
    }
}
