package com.ss.ttm.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * Stand-in for the player engine's own client: drives a BasePlayer (TTPlayerImpl in this
 * process) and turns its notifications into the IMediaPlayer listener calls. The engine under it
 * is the clock player TTPlayer.
 */
public class TTPlayerClient extends PlayerClient {
    private BasePlayer player;

    private TTPlayerClient(IMediaPlayer mediaPlayer) {
        super(mediaPlayer);
    }

    /** Looked up by name from PlayerProxy; null when no player could be made. */
    static TTPlayerClient create(IMediaPlayer mediaPlayer, Context context) {
        TTPlayerClient client = new TTPlayerClient(mediaPlayer);
        client.player = TTPlayerImpl.create(client, context);
        return client.player != null ? client : null;
    }

    public void onPlayerNotify(int msg, int ext1, int ext2, String msgName) {
        dispatchEvent(msg, ext1, ext2);
    }

    public void onPlayLogInfo(int logLevel, int playerHandle, String msg) {
        android.util.Log.d("ttplayer", msg);
    }

    public void onCrashedInfo(String filePath) {
        dispatchEvent(TTPlayer.NOTIFY_ERROR, -1, 0);
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
        }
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
        player.setIntOption(option, value);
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
        player.setIntOption(TTPlayer.OPTION_MUTE, mute ? 1 : 0);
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
        return player.getPlayerType();
    }
}
