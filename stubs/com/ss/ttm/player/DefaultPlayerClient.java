/*
 * Wraps a TTPlayer built in create, which returns null if building it throws, and registers itself
 * as that player's notifier so each dispatchNotify is passed on through dispatchEvent. Most calls
 * forward straight to the player, with position, duration and mute going through its int options.
 */
package com.ss.ttm.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * Stand-in for the engine's fallback client over the system media player (type 0). Like the
 * engine's own player it decodes nothing and plays by the clock (a TTPlayer in this process).
 */
public class DefaultPlayerClient extends PlayerClient implements PlayerNotifier {
    private TTPlayer player;

    private DefaultPlayerClient(IMediaPlayer mediaPlayer) {
        super(mediaPlayer);
    }

    public static DefaultPlayerClient create(IMediaPlayer mediaPlayer) {
        DefaultPlayerClient client = new DefaultPlayerClient(mediaPlayer);
        try {
            client.player = new TTPlayer(null, System.currentTimeMillis());
            client.player.setNotifyer(client);
        } catch (Exception e) {
            return null;
        }
        return client;
    }

    @Override
    public void dispatchNotify(long handle, int msg, int ext1, int ext2, String msgName) {
        dispatchEvent(msg, ext1, ext2);
    }

    @Override
    public void dispatchPlayLog(long handle, int logLevel, int playerHandle, String msg) {
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    @Override
    public void setIntOption(int option, int value) {
        try {
            player.setIntOption(option, value);
        } catch (android.os.RemoteException e) {
            // in process: not thrown
        }
    }

    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setVideoSurface(holder != null ? holder.getSurface() : null);
    }

    @Override
    public void setIsMute(boolean mute) {
        setIntOption(TTPlayer.OPTION_MUTE, mute ? 1 : 0);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        player.setDataSource(uri != null ? uri.toString() : null);
    }

    @Override
    public String getStringOption(int option) {
        return player.getStringOption(option);
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public long getLongOption(int option, long defaultValue) {
        return player.getLongOption(option, defaultValue);
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void prepareAsync() {
        player.prepare();
    }

    @Override
    public int getCurrentPosition() {
        return player.getIntOption(TTPlayer.OPTION_POSITION, 0);
    }

    @Override
    public int getDuration() {
        return player.getIntOption(TTPlayer.OPTION_DURATION, 0);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping ? 1 : 0);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public int getType() {
        return 0;
    }
}
