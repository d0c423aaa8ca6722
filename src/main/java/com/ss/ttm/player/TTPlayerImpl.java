/*
 * Runs a TTPlayer in the calling process and exposes it as a BasePlayer. create builds the
 * TTPlayer with the instance's creation time as its handle and makes this object its notifier.
 * After that, nearly every override forwards straight to the wrapped player. Player events come
 * back through dispatchNotify and dispatchPlayLog and go to the TTPlayerClient. The handle is
 * dropped there because each instance wraps exactly one player. release nulls the player, so
 * isActive turns false and no other call may follow it.
 */
package com.ss.ttm.player;

import android.content.Context;
import android.os.RemoteException;
import android.view.Surface;

public class TTPlayerImpl extends BasePlayer implements PlayerNotifier {
    /**
     * Shared by all instances and set by the first create. Later calls reuse the directory
     * computed from the first caller's context.
     */
    private static String tempDir = null;
    private TTPlayer player;
    private TTPlayerClient client;
    /**
     * Captured at construction and passed to TTPlayer as its handle.
     */
    private long creationTime = System.currentTimeMillis();
    private Context context;

    static {
        TTPlayerImpl.class.getSimpleName();
    }

    private TTPlayerImpl(Context context) {
        this.context = context;
    }

    /**
     * Synchronized on the class, so concurrent first calls cannot both initialize tempDir. The
     * temp dir is pushed to TTPlayer only when TTPlayer has no app path yet. If TTPlayer
     * construction throws, the error is printed and null is returned.
     */
    public static final synchronized TTPlayerImpl create(TTPlayerClient client, Context context) {
        if (tempDir == null) {
            tempDir = PlayerUtil.getStorageDir(context);
            if (TTPlayer.getAppPath() == null) {
                TTPlayer.setTempFileDir(tempDir);
            }
        }
        TTPlayerImpl impl = new TTPlayerImpl(context);
        impl.client = client;
        try {
            impl.player = new TTPlayer(context, impl.creationTime);
            // Registering as notifier routes the player's callbacks to dispatchNotify and
            // dispatchPlayLog below.
            impl.player.setNotifyer(impl);
        } catch (Exception e) {
            e.printStackTrace();
            impl = null;
        }
        return impl;
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final int getIntOption(int option, int defaultValue) {
        return this.player.getIntOption(option, defaultValue);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final int setLongOption(int option, long newValue) {
        return this.player.setLongOption(option, newValue);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final int setStringOption(int option, String newValue) {
        return this.player.setStringOption(option, newValue);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void prevClose() {
        this.player.prevClose();
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void setVolume(float x, float y) {
        this.player.setVolume(x, y);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void setLooping(int looping) {
        this.player.setLooping(looping);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void mouseEvent(int mask, int x, int y) {
        this.player.mouseEvent(mask, x, y);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void setNotifyerState(long state) {
        this.player.setNotifyerState(state);
    }

    /**
     * The handle argument is ignored, since events can only come from the one wrapped player.
     */
    @Override // com.ss.ttm.player.PlayerNotifier
    public final void dispatchNotify(long handle, int msg, int ext1, int ext2, String msgName) {
        this.client.onPlayerNotify(msg, ext1, ext2, msgName);
    }

    @Override // com.ss.ttm.player.PlayerNotifier
    public final void dispatchPlayLog(long handle, int logLevel, int playerHandle, String msg) {
        this.client.onPlayLogInfo(logLevel, playerHandle, msg);
    }

    @Override // com.ss.ttm.player.BasePlayer
    protected final void setScreenshotListener(OnScreenshotListener cb) {
        // Unlike NativePlayer, screenshot listener and requests reach the wrapped player.
        this.player.setOnScreenshotListener(cb);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void setVideoSurface(Surface surface) {
        this.player.setVideoSurface(surface);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void setDataSource(String s) {
        this.player.setDataSource(s);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void setCacheFile(String path, int size) {
        this.player.setCacheFile(path, size);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final int setIntOption(int option, int newValue) {
        try {
            // TTPlayer.setIntOption declares RemoteException. Here it is printed and mapped to -1.
            return this.player.setIntOption(option, newValue);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final long getLongOption(int option, long defaultValue) {
        return this.player.getLongOption(option, defaultValue);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void close() {
        this.player.close();
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void rotateCamera(float x, float y) {
        this.player.rotateCamera(x, y);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void seekTo(int time) {
        this.player.seekTo(time);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final String getStringOption(int option) {
        return this.player.getStringOption(option);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void release() {
        // The field is cleared before release runs, so isActive reports false even if release
        // throws. Any later forwarding call on this instance would meet a null player.
        TTPlayer tTPlayer = this.player;
        this.player = null;
        tTPlayer.release();
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void start() {
        this.player.start();
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void pause() {
        this.player.pause();
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void reset() {
        this.player.reset();
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void stop() {
        this.player.stop();
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void prepare() {
        this.player.prepare();
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final Context getContext() {
        return this.context;
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final int getPlayerType() {
        // Returns 1, which tells this in-process player apart from NativePlayer, which reports 2.
        return 1;
    }

    @Override // com.ss.ttm.player.BasePlayer
    protected final boolean isActive() {
        return this.player != null;
    }

    @Override // com.ss.ttm.player.BasePlayer
    protected final int queryStatus() {
        // Same status query as NativePlayer: int option 35 with -1 as the default.
        return getIntOption(35, -1);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void takeScreenshot() {
        this.player.takeScreenshot();
    }
}
