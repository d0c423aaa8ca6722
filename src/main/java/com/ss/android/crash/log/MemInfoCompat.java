/*
 * Reports total device memory from an ActivityManager.MemoryInfo. It chooses once, at class load,
 * between an implementation that reads totalMem (API 16 and above) and a fallback.
 */
package com.ss.android.crash.log;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

public final class MemInfoCompat {
    private static BaseMemInfo implementation;
    static {
        if (Build.VERSION.SDK_INT >= 16) {
            implementation = new JellyBeanMemInfo();
        } else {
            implementation = new BaseMemInfo();
        }
    }

    public static long getTotalMemory(ActivityManager.MemoryInfo info) {
        return implementation.getTotalMemory(info);
    }

    @TargetApi(16)
    static final class JellyBeanMemInfo extends BaseMemInfo {
        private JellyBeanMemInfo() {
        }

        @Override
        public final long getTotalMemory(ActivityManager.MemoryInfo info) {
            return info.totalMem;
        }
    }

    static class BaseMemInfo {
        private BaseMemInfo() {
        }

        public long getTotalMemory(ActivityManager.MemoryInfo info) {
            // Below API 16 the total is reported as 0, meaning the value is not available.
            return 0L;
        }

    }
}
