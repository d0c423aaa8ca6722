package com.ss.ttm.player;

import android.view.SurfaceHolder;

/**
 * Stand-in for the player engine's surface listener, told when the display surface is created,
 * changed and destroyed.
 */
public interface SurfaceListener {
    void onSurfaceCreated(SurfaceHolder holder);

    void onSurfaceChanged(SurfaceHolder holder);

    void onSurfaceDestroyed(SurfaceHolder holder);
}
