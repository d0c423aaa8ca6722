package com.ss.android.media.player.api;

import com.ss.android.player.worker.PlayerThread;

/**
 * Links a media player to the PlayerThread that drives it: the player posts its events
 * (304 prepared, 308 seek complete, 310 completion, 311 info, 312 buffering, 400 error) to
 * owner.handler.
 */
public class VideoPlayerListener {
    /**
     * The thread whose handler receives this player's events; it is fixed for the listener's whole
     * life.
     */
    public final PlayerThread owner;

    public VideoPlayerListener(PlayerThread owner) {
        this.owner = owner;
    }
}
