package com.ss.ttm.player;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.Surface;

/**
 * Stand-in for the player engine's connection to its player service. The service object
 * (PlayerManagerStub) is made in this process instead of bound in another one; calls carry the
 * player's handle, and the service's events come back through a PlayerNotifyStub to the
 * NativePlayer with that handle.
 */
public class PlayerEngine {
    final LongSparseArray<NativePlayer> players = new LongSparseArray<>();
    ITTPlayer remotePlayer;

    PlayerEngine(Context context) {
        try {
            PlayerManagerStub stub = new PlayerManagerStub(context);
            stub.setListener(new PlayerNotifyStub(this));
            this.remotePlayer = stub;
        } catch (Exception e) {
            e.printStackTrace();
            this.remotePlayer = null;
        }
    }

    static String formatError(long handle, String method, String message) {
        return "handle:" + handle + " method:" + method + " error:" + message;
    }

    long createHandle(long handle) {
        if (remotePlayer == null) {
            return 0L;
        }
        try {
            return remotePlayer.createPlayer(handle);
        } catch (Throwable e) {
            e.printStackTrace();
            return 0L;
        }
    }

    private void fail(long handle, String method, Throwable e) {
        PlayerUtil.setFlag(7, true);
        android.util.Log.w("ttplayer", formatError(handle, method, e == null ? "player is null" : e.getMessage()));
    }

    int getIntOption(long handle, int option, int defaultValue) {
        try {
            return remotePlayer.getIntOption(handle, option, defaultValue);
        } catch (Throwable e) {
            fail(handle, "getIntOption", e);
            return defaultValue;
        }
    }

    int setIntOption(long handle, int option, int newValue) {
        try {
            return remotePlayer.setIntOption(handle, option, newValue);
        } catch (Throwable e) {
            fail(handle, "setIntOption", e);
            return -1;
        }
    }

    long getLongOption(long handle, int option, long defaultValue) {
        try {
            return remotePlayer.getLongOption(handle, option, defaultValue);
        } catch (Throwable e) {
            fail(handle, "getLongOption", e);
            return defaultValue;
        }
    }

    int setLongOption(long handle, int option, long newValue) {
        try {
            return remotePlayer.setLongOption(handle, option, newValue);
        } catch (Throwable e) {
            fail(handle, "setLongOption", e);
            return -1;
        }
    }

    String getStringOption(long handle, int option) {
        try {
            return remotePlayer.getStringOption(handle, option);
        } catch (Throwable e) {
            fail(handle, "getStringOption", e);
            return null;
        }
    }

    int setStringOption(long handle, int option, String newValue) {
        try {
            return remotePlayer.setStringOption(handle, option, newValue);
        } catch (Throwable e) {
            fail(handle, "setStringOption", e);
            return -1;
        }
    }

    void setVolume(long handle, float x, float y) {
        try {
            remotePlayer.setVolume(handle, x, y);
        } catch (Throwable e) {
            fail(handle, "setVolume", e);
        }
    }

    void setLooping(long handle, int looping) {
        try {
            remotePlayer.setLooping(handle, looping);
        } catch (Throwable e) {
            fail(handle, "setLooping", e);
        }
    }

    void mouseEvent(long handle, int mask, int x, int y) {
        try {
            remotePlayer.mouseEvent(handle, mask, x, y);
        } catch (Throwable e) {
            fail(handle, "mouseEvent", e);
        }
    }

    void setNotifyerState(long handle, long state) {
        try {
            remotePlayer.setNotifyerState(handle, state);
        } catch (Throwable e) {
            fail(handle, "setNotifyerState", e);
        }
    }

    void setVideoSurface(long handle, Surface surface) {
        try {
            remotePlayer.setVideoSurface(handle, surface);
        } catch (Throwable e) {
            fail(handle, "setVideoSurface", e);
        }
    }

    void setDataSource(long handle, String path) {
        try {
            remotePlayer.setDataSource(handle, path);
        } catch (Throwable e) {
            fail(handle, "setDataSource", e);
        }
    }

    void setCacheFile(long handle, String path, int size) {
        try {
            remotePlayer.setCacheFile(handle, path, size);
        } catch (Throwable e) {
            fail(handle, "setCacheFile", e);
        }
    }

    void rotateCamera(long handle, float x, float y) {
        try {
            remotePlayer.rotateCamera(handle, x, y);
        } catch (Throwable e) {
            fail(handle, "rotateCamera", e);
        }
    }

    void seekTo(long handle, int time) {
        try {
            remotePlayer.seekTo(handle, time);
        } catch (Throwable e) {
            fail(handle, "seekTo", e);
        }
    }

    void start(long handle) {
        try {
            remotePlayer.start(handle);
        } catch (Throwable e) {
            fail(handle, "start", e);
        }
    }

    void pause(long handle) {
        try {
            remotePlayer.pause(handle);
        } catch (Throwable e) {
            fail(handle, "pause", e);
        }
    }

    void reset(long handle) {
        try {
            remotePlayer.reset(handle);
        } catch (Throwable e) {
            fail(handle, "reset", e);
        }
    }

    void stop(long handle) {
        try {
            remotePlayer.stop(handle);
        } catch (Throwable e) {
            fail(handle, "stop", e);
        }
    }

    void prepare(long handle) {
        try {
            remotePlayer.prepare(handle);
        } catch (Throwable e) {
            fail(handle, "prepare", e);
        }
    }
}
