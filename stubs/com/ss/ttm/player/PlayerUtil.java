package com.ss.ttm.player;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the player engine's helpers: its work directories, its settings and its process
 * flags. No native library is loaded here, so the engine's own player is always available (it
 * plays by the clock, see TTPlayer).
 */
public final class PlayerUtil {
    private static volatile long sFlags;
    private static final android.util.SparseIntArray sSettings = new android.util.SparseIntArray();

    private PlayerUtil() {
    }

    public static boolean isTTPlayerAvailable() {
        return !TTPlayer.isError();
    }

    private static String dir(Context context, String name) {
        File base = context.getFilesDir();
        File d = new File(base, name);
        if (!d.exists()) {
            d.mkdirs();
        }
        return d.getAbsolutePath();
    }

    public static String getStorageDir(Context context) {
        return dir(context, "ttplayer");
    }

    public static String getCrashDir(Context context) {
        return dir(context, "ttplayer_crash");
    }

    public static String getCrashDirLegacy(Context context) {
        return getStorageDir(context);
    }

    public static synchronized int queryInt(int key, int defaultValue) {
        return sSettings.get(key, defaultValue);
    }

    public static synchronized void putInt(int key, int value) {
        sSettings.put(key, value);
    }

    public static boolean hasFlag(int flag) {
        return (sFlags & (1L << flag)) != 0;
    }

    public static synchronized void setFlag(int flag, boolean on) {
        if (on) {
            sFlags |= 1L << flag;
        } else {
            sFlags &= ~(1L << flag);
        }
    }
}
