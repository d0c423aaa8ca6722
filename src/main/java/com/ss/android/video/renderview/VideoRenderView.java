package com.ss.android.video.renderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ss.android.video.MediaViewLayout;

import java.lang.ref.WeakReference;

/**
 * The view the video is drawn on: a SurfaceView that reports its surface to a RenderViewCallback
 * and measures itself to the size the layout gives for the video.
 */
public class VideoRenderView extends SurfaceView implements SurfaceHolder.Callback {
    private RenderViewCallback renderCallback;
    private WindowVisibilityListener windowVisibilityListener;
    private int videoWidth;
    private int videoHeight;

    /**
     * Lays the render view out again when its window is shown, as the surface may have been
     * dropped while the window was hidden.
     */
    public static final class WindowVisibilityListener {
        /**
         * Held weakly so that the view, which keeps this listener, does not keep the layout from
         * being collected.
         */
        private final WeakReference<MediaViewLayout> layoutRef;

        public WindowVisibilityListener(MediaViewLayout layout) {
            this.layoutRef = new WeakReference<>(layout);
        }

        final void onWindowVisibilityChanged(int visibility) {
            MediaViewLayout layout = layoutRef.get();
            // Only a change to VISIBLE lays the view out again. Hiding, or a layout already
            // collected, does nothing.
            if (layout != null && visibility == View.VISIBLE && layout.videoView != null) {
                layout.videoView.requestLayout();
            }
        }
    }

    public VideoRenderView(Context context) {
        this(context, null);
    }

    public VideoRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this registration the holder's surface events never reach this view, and the
        // render callback would never hear of the surface.
        getHolder().addCallback(this);
    }

    public void setRenderCallback(RenderViewCallback callback) {
        this.renderCallback = callback;
    }

    public void setWindowVisibilityChangedListener(WindowVisibilityListener listener) {
        this.windowVisibilityListener = listener;
    }

    public View getView() {
        return this;
    }

    /** The size to lay the video out at, in pixels; 0 keeps the size the parent gives. */
    public void setVideoSize(int width, int height) {
        // Setting the same size again does nothing, so repeated calls cost no layout pass.
        if (width != videoWidth || height != videoHeight) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides must be positive; a 0 in either keeps the parent's measuring. Each side is
        // resolved on its own: a 1280x720 video under EXACTLY 1080 wide and AT_MOST 1920 high
        // measures 1080x720.
        if (videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(resolveSize(videoWidth, widthMeasureSpec), resolveSize(videoHeight, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (windowVisibilityListener != null) {
            windowVisibilityListener.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Surface events that come before a callback is set are dropped, not replayed later.
        if (renderCallback != null) {
            renderCallback.onSurfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (renderCallback != null) {
            renderCallback.onSurfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (renderCallback != null) {
            renderCallback.onSurfaceDestroyed(holder);
        }
    }
}
