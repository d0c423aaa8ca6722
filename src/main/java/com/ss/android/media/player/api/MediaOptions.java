package com.ss.android.media.player.api;

import android.view.SurfaceHolder;

/**
 * The media player a PlayerThread drives: the calls it makes on it from its worker thread. The
 * player reports its events to the VideoPlayerListener set on it.
 */
public interface MediaOptions {
    void start();

    void seekTo(long position);

    void setDisplay(SurfaceHolder holder);

    void setListener(VideoPlayerListener listener);

    /**
     * This and prepare both declare Exception, so callers must handle a failure from either.
     */
    void setDataSource(String path) throws Exception;

    void pause();

    void reset();

    void release();

    void prepare() throws Exception;

    void stop();

    long getDuration();

    long getCurrentPosition();

    /** -1 without a player, 0 the system player, 1 ijk. */
    int getPlayerType();

    boolean isPlaying();
}
