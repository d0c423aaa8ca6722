package com.ss.android.video.renderview;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Told by a VideoRenderView when the surface the video is drawn on comes and goes.
 */
public interface RenderViewCallback {
    /**
     * VideoRenderView calls only the three SurfaceHolder methods below and never calls these two
     * texture methods.
     */
    void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);

    boolean onSurfaceTextureDestroyed();

    void onSurfaceCreated(SurfaceHolder surfaceHolder);

    void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height);

    void onSurfaceDestroyed(SurfaceHolder surfaceHolder);
}
