package com.ss.ttm.player;

import android.content.ComponentCallbacks2;
import android.util.Log;

/**
 * Stand-in for the player service's component callbacks from API 14: also logs memory trims.
 */
final class ComponentCallbacksImpl extends LegacyComponentCallbacks implements ComponentCallbacks2 {
    ComponentCallbacksImpl(String crashPath) {
        super(crashPath);
    }

    @Override
    public void onTrimMemory(int level) {
        Log.w("ttplayer", "trim memory " + level + ", crash path " + crashPath);
    }
}
