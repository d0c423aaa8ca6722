/*
 * Declares the calls a client makes on its player as abstract methods; clearHandle is the only one
 * with a body, and that body is empty.
 */
package com.ss.ttm.player;

import android.content.Context;
import android.view.Surface;

/**
 * Stand-in for the player engine's player base: the calls a TTPlayerClient makes on its player,
 * whether it lives in this process (TTPlayerImpl) or behind the service (NativePlayer).
 */
public abstract class BasePlayer {
    public abstract int getIntOption(int option, int defaultValue);

    public abstract int setIntOption(int option, int newValue);

    public abstract long getLongOption(int option, long defaultValue);

    public abstract int setLongOption(int option, long newValue);

    public abstract String getStringOption(int option);

    public abstract int setStringOption(int option, String newValue);

    public abstract void prevClose();

    public abstract void close();

    public abstract void setVolume(float x, float y);

    public abstract void setLooping(int looping);

    public abstract void mouseEvent(int mask, int x, int y);

    public abstract void setNotifyerState(long state);

    protected abstract void setScreenshotListener(OnScreenshotListener cb);

    public abstract void setVideoSurface(Surface surface);

    public abstract void setDataSource(String s);

    public abstract void setCacheFile(String path, int size);

    public abstract void rotateCamera(float x, float y);

    public abstract void seekTo(int time);

    public abstract void release();

    public abstract void start();

    public abstract void pause();

    public abstract void reset();

    public abstract void stop();

    public abstract void prepare();

    public abstract Context getContext();

    /** 1: in this process, 2: behind the player service. */
    public abstract int getPlayerType();

    protected abstract boolean isActive();

    protected abstract int queryStatus();

    public abstract void takeScreenshot();

    protected void clearHandle() {
    }
}
