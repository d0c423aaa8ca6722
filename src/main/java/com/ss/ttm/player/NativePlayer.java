/*
 * Drives a player that sits behind PlayerEngine and is known only by a long handle. The
 * constructor asks the engine for that handle, and nearly every override passes it to the engine
 * together with its arguments. Events come back through dispatchNotify, dispatchPlayLog and
 * reportCrash, which go to the TTPlayerClient attached by create. prevClose, close and release
 * call engine.remotePlayer directly. release zeroes the handle and drops the registry entry, after
 * which isActive reports false.
 */
package com.ss.ttm.player;

import android.content.Context;
import android.view.Surface;

public class NativePlayer extends BasePlayer {
    /**
     * Set only by create. The dispatch methods call it without a null check, so an instance that
     * never went through create must not be given events.
     */
    private TTPlayerClient client;
    /**
     * Volatile, so a zero written by release or clearHandle on one thread is seen by isActive and
     * by forwarding calls on other threads. Zero means no live player.
     */
    volatile long handle;
    private PlayerEngine engine;

    /**
     * The current time is only the seed handed to createHandle. The handle actually kept is
     * whatever the engine returns.
     */
    public NativePlayer(PlayerEngine player) {
        this.handle = 0L;
        this.engine = player;
        this.handle = System.currentTimeMillis();
        this.handle = player.createHandle(this.handle);
    }

    /**
     * Builds nothing. It looks up an existing instance for the context in PlayerRegistry and
     * returns null when none is registered. Otherwise it attaches the client to the found
     * instance, replacing any earlier client.
     */
    public static NativePlayer create(TTPlayerClient client, Context context) {
        NativePlayer find = PlayerRegistry.find(context);
        if (find == null) {
            find = null;
        } else {
            find.client = client;
        }
        return find;
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final int getIntOption(int option, int defaultValue) {
        return this.engine.getIntOption(this.handle, option, defaultValue);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final int setLongOption(int option, long newValue) {
        return this.engine.setLongOption(this.handle, option, newValue);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final int setStringOption(int option, String newValue) {
        return this.engine.setStringOption(this.handle, option, newValue);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void prevClose() {
        // The handle is read once into a local, so the remote call uses a single value even if
        // release zeroes the field at the same time.
        PlayerEngine engine = this.engine;
        long tmp = this.handle;
        // With no remote player this does nothing, and a remote failure is only printed. close and
        // release instead record failures by setting flag 7.
        if (engine.remotePlayer != null) {
            try {
                engine.remotePlayer.prevClose(tmp);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void setVolume(float x, float y) {
        this.engine.setVolume(this.handle, x, y);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void setLooping(int looping) {
        this.engine.setLooping(this.handle, looping);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void mouseEvent(int mask, int x, int y) {
        this.engine.mouseEvent(this.handle, mask, x, y);
    }

    /**
     * Forwards an engine event to the client, dropping the handle because each instance owns one
     * handle.
     */
    public final void dispatchNotify(int msg, int ext1, int ext2, String msgName) {
        this.client.onPlayerNotify(msg, ext1, ext2, msgName);
    }

    public final void dispatchPlayLog(int logLevel, int playerHandle, String msg) {
        this.client.onPlayLogInfo(logLevel, playerHandle, msg);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void setNotifyerState(long state) {
        this.engine.setNotifyerState(this.handle, state);
    }

    /**
     * This path ignores the screenshot listener, and takeScreenshot below does nothing.
     */
    @Override // com.ss.ttm.player.BasePlayer
    protected final void setScreenshotListener(OnScreenshotListener cb) {
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void setVideoSurface(Surface surface) {
        this.engine.setVideoSurface(this.handle, surface);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void setDataSource(String s) {
        this.engine.setDataSource(this.handle, s);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void setCacheFile(String path, int size) {
        this.engine.setCacheFile(this.handle, path, size);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final int setIntOption(int option, int newValue) {
        return this.engine.setIntOption(this.handle, option, newValue);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final long getLongOption(int option, long defaultValue) {
        return this.engine.getLongOption(this.handle, option, defaultValue);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void close() {
        // Success returns from inside the inner try. Any other outcome reaches the outer catch:
        // either there is no remote player or the remote call threw. So the only lasting effect of
        // a failure is setting PlayerUtil flag 7.
        try {
            PlayerEngine engine = this.engine;
            long tmp = this.handle;
            Throwable error = null;
            if (engine.remotePlayer != null) {
                try {
                    engine.remotePlayer.close(tmp);
                    return;
                } catch (Throwable e) {
                    error = e;
                    error.printStackTrace();
                }
            }
            // error stays null when no remote player exists, which gives the "player is null"
            // text. Otherwise the remote exception's message is used.
            throw new Exception(PlayerEngine.formatError(tmp, "close", error == null ? "player is null" : error.getMessage()));
        } catch (Exception e) {
            PlayerUtil.setFlag(7, true);
        }
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void rotateCamera(float x, float y) {
        this.engine.rotateCamera(this.handle, x, y);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void seekTo(int time) {
        this.engine.seekTo(this.handle, time);
    }

    /**
     * Hands a crash file path to the client, with the same reliance on create having set it.
     */
    public final void reportCrash(String filePath) {
        this.client.onCrashedInfo(filePath);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final String getStringOption(int option) {
        return this.engine.getStringOption(this.handle, option);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void release() {
        // The handle is cleared before the remote call. isActive turns false and later forwards
        // carry 0, even when the remote release fails.
        long tmp = this.handle;
        this.handle = 0L;
        // A successful remote release breaks out of this block and skips the throw. A failure sets
        // flag 7 as in close. Either way, execution continues to the registry removal below.
        releaseRemote:
        {
            try {
                PlayerEngine engine = this.engine;
                Throwable error = null;
                if (engine.remotePlayer != null) {
                    try {
                        engine.remotePlayer.release(tmp);
                        break releaseRemote;
                    } catch (Throwable e) {
                        error = e;
                        error.printStackTrace();
                    }
                }
                throw new Exception(PlayerEngine.formatError(tmp, "release", error == null ? "player is null" : error.getMessage()));
            } catch (Exception e) {
                PlayerUtil.setFlag(7, true);
            }
        }
        // Uses the saved handle because the field is already zero.
        PlayerRegistry.remove(tmp);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void start() {
        this.engine.start(this.handle);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void pause() {
        this.engine.pause(this.handle);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void reset() {
        this.engine.reset(this.handle);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void stop() {
        this.engine.stop(this.handle);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void prepare() {
        this.engine.prepare(this.handle);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final Context getContext() {
        return PlayerRegistry.getContext();
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final int getPlayerType() {
        // Returns 2, which tells this class apart from TTPlayerImpl, which reports 1.
        return 2;
    }

    @Override // com.ss.ttm.player.BasePlayer
    protected final boolean isActive() {
        return this.handle != 0;
    }

    @Override // com.ss.ttm.player.BasePlayer
    protected final int queryStatus() {
        // Status is int option 35 read through the engine, with -1 as the default.
        return getIntOption(35, -1);
    }

    @Override // com.ss.ttm.player.BasePlayer
    public final void takeScreenshot() {
    }

    @Override // com.ss.ttm.player.BasePlayer
    protected final void clearHandle() {
        // Zeroes the handle without the remote release or registry removal that release performs.
        this.handle = 0L;
    }
}
