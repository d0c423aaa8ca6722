package com.ss.ttm.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the player engine's client base: the object a PlayerProxy forwards to. It keeps
 * the listeners and hands the engine's events to them with the owning IMediaPlayer.
 */
public abstract class PlayerClient {
    protected final IMediaPlayer mediaPlayer;
    protected IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    protected IMediaPlayer.OnCompletionListener completionListener;
    protected IMediaPlayer.OnErrorListener errorListener;
    protected IMediaPlayer.OnInfoListener infoListener;
    protected IMediaPlayer.OnPreparedListener preparedListener;
    protected IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    protected IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;

    protected PlayerClient(IMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    /** Hands one engine event (TTPlayer.NOTIFY_*) to the listener that waits for it. */
    protected void dispatchEvent(int msg, int ext1, int ext2) {
        switch (msg) {
            case TTPlayer.NOTIFY_PREPARED:
                if (preparedListener != null) {
                    preparedListener.onPrepared(mediaPlayer);
                }
                break;
            case TTPlayer.NOTIFY_COMPLETION:
                if (completionListener != null) {
                    completionListener.onCompletion(mediaPlayer);
                }
                break;
            case TTPlayer.NOTIFY_BUFFERING_UPDATE:
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(mediaPlayer, ext1);
                }
                break;
            case TTPlayer.NOTIFY_SEEK_COMPLETE:
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(mediaPlayer);
                }
                break;
            case TTPlayer.NOTIFY_INFO:
                if (infoListener != null) {
                    infoListener.onInfo(mediaPlayer, ext1, ext2);
                }
                break;
            case TTPlayer.NOTIFY_ERROR:
                boolean handled = errorListener != null && errorListener.onError(mediaPlayer, ext1, ext2);
                if (!handled && completionListener != null) {
                    completionListener.onCompletion(mediaPlayer);
                }
                break;
            case TTPlayer.NOTIFY_VIDEO_SIZE:
                if (videoSizeChangedListener != null) {
                    videoSizeChangedListener.onVideoSizeChanged(mediaPlayer, ext1, ext2);
                }
                break;
            default:
                break;
        }
    }

    public abstract void release();

    public abstract void setVolume(float left, float right);

    public abstract void seekTo(int msec);

    public abstract void setIntOption(int option, int value);

    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setIsMute(boolean mute);

    public abstract void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    public abstract String getStringOption(int option);

    public abstract void start();

    public abstract long getLongOption(int option, long defaultValue);

    public abstract void pause();

    public abstract void reset();

    public abstract void stop();

    public abstract void prepareAsync();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void setLooping(boolean looping);

    public abstract void setScreenOnWhilePlaying(boolean screenOn);

    /** 0 for the system player, otherwise the engine's player type. */
    public abstract int getType();
}
