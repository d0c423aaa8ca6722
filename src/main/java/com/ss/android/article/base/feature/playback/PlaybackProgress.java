/*
 * Extends the player thread to report playback progress through ProgressSource. Duration, position
 * and buffer percentage come from the player only while it is playing and not seeking. Otherwise
 * they report 0, or -1 for the buffer. Readiness depends only on the player being prepared.
 */
package com.ss.android.article.base.feature.playback;

import android.os.Handler;

import com.ss.android.player.worker.PlayerThread;
import com.ss.android.media.player.api.MediaOptions;

public final class PlaybackProgress extends PlayerThread implements ProgressSource {

    public boolean seeking = false;
    public boolean playing = false;

    public PlaybackProgress(MediaOptions mediaOptions, Handler eventHandler) {
        super(mediaOptions, eventHandler);
    }

    @Override
    public final long getDuration() {
        return mediaPlayer != null && !seeking && playing ? mediaPlayer.getDuration() : 0L;
    }

    @Override
    public final long getPosition() {
        return mediaPlayer != null && !seeking && playing ? mediaPlayer.getCurrentPosition() : 0L;
    }

    public final int getBufferPercent() {
        return mediaPlayer != null && !seeking && playing ? mediaPlayer.getBufferPercentage() : -1;
    }

    @Override
    public final boolean isReady() {
        return mediaPlayer != null && mediaPlayer.isPrepared();
    }
}
