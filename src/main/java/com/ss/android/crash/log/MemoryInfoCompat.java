/*
 * Reads clean private, clean shared and swappable PSS figures from a Debug.MemoryInfo. The
 * implementation that does this is picked once in the static initializer by API level. From API 19
 * the Debug.MemoryInfo totals are returned; earlier levels get a fallback that returns -1 for
 * every figure. Callers use the static methods, since both implementations have private
 * constructors.
 */
package com.ss.android.crash.log;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Debug;

public final class MemoryInfoCompat {
    private static BaseMemoryInfo implementation;
    static {
        // The check runs once per class load, and each static getter then delegates without
        // checking again.
        if (Build.VERSION.SDK_INT >= 19) {
            implementation = new KitKatMemoryInfo();
        } else {
            implementation = new BaseMemoryInfo();
        }
    }

    public static int getPrivateCleanMemory(Debug.MemoryInfo info) {
        return implementation.getPrivateCleanMemory(info);
    }

    public static int getSharedCleanMemory(Debug.MemoryInfo info) {
        return implementation.getSharedCleanMemory(info);
    }

    public static int getSwappablePssMemory(Debug.MemoryInfo info) {
        return implementation.getSwappablePssMemory(info);
    }

    @TargetApi(19)
    static final class KitKatMemoryInfo extends BaseMemoryInfo {
        private KitKatMemoryInfo() {
        }

        @Override
        public final int getPrivateCleanMemory(Debug.MemoryInfo info) {
            return info.getTotalPrivateClean();
        }

        @Override
        public final int getSharedCleanMemory(Debug.MemoryInfo info) {
            return info.getTotalSharedClean();
        }

        @Override
        public final int getSwappablePssMemory(Debug.MemoryInfo info) {
            return info.getTotalSwappablePss();
        }
    }

    static class BaseMemoryInfo {
        private BaseMemoryInfo() {
        }

        public int getPrivateCleanMemory(Debug.MemoryInfo info) {
            // -1 marks the figure as unavailable, distinct from a real reading of 0 kB.
            return -1;
        }

        public int getSharedCleanMemory(Debug.MemoryInfo info) {
            return -1;
        }

        public int getSwappablePssMemory(Debug.MemoryInfo info) {
            return -1;
        }
    }
}
