package com.ss.ttm.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the player engine's media player interface (the calls the app makes on a player
 * and the listeners it gets its events through).
 */
public interface IMediaPlayer {

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    void release();

    void setVolume(float left, float right);

    void seekTo(int msec);

    void setIntOption(int option, int value);

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder holder);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setIsMute(boolean mute);

    void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IllegalArgumentException, SecurityException, IllegalStateException, IOException;

    String getStringOption(int option);

    void start();

    long getLongOption(int option);

    void pause();

    void reset();

    void stop();

    void prepareAsync();

    int getCurrentPosition();

    int getDuration();

    void disableLooping();

    void keepScreenOnWhilePlaying();

    boolean isSystemPlayer();

    int getType();
}
