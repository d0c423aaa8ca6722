package com.ss.ttm.player;

import android.graphics.Bitmap;

/**
 * Stand-in for the player engine's screenshot listener: told the frame a takeScreenshot asked
 * for. The clock engine decodes no frames, so it is never called.
 */
public interface OnScreenshotListener {
    void onScreenshot(Bitmap bitmap);
}
