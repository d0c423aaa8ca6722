package com.ss.android.player.callback;

import android.util.Log;

/**
 * Told by a VideoPlayer what happens to the playback. Every step is logged under tag; subclasses
 * add what they report.
 */
public abstract class AbstractPlaybackListener {
    /**
     * Public and not final, so a subclass or caller can change the log tag.
     */
    public String tag = "VideoPlayer";

    public void onMuted(boolean muted) {
        Log.d(tag, "onMuted " + muted);
    }

    public void onSurfaceAttached(boolean attached) {
        Log.d(tag, "onSurfaceAttached " + attached);
    }

    public void onReleased(boolean released) {
        Log.d(tag, "onReleased " + released);
    }

    /**
     * Only forwards to onPlayComplete, so overriding onPlayComplete covers both; an override of
     * onCompletion that skips super never reaches it.
     */
    public void onCompletion() {
        onPlayComplete();
    }

    public void onPlayComplete() {
        Log.d(tag, "onPlayComplete");
    }

    public void onPlayStart(boolean autoStart) {
        Log.d(tag, "onPlayStart auto " + autoStart);
    }

    public void onPlayPause(boolean autoPause) {
        Log.d(tag, "onPlayPause auto " + autoPause);
    }

    public void onPlayBreak(boolean breakAuto) {
        Log.d(tag, "onPlayBreak auto " + breakAuto);
    }
}
