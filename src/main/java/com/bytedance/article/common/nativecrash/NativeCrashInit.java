package com.bytedance.article.common.nativecrash;

import android.content.Context;

import com.bytedance.common.utility.LogUtil;

import java.io.File;

/**
 * Prepares the native crash log directory. This build carries no native crash handler, so no
 * native crash is written there; the directory and names are kept for the log uploader.
 */
public final class NativeCrashInit {
    private static volatile String logDir;
    private static volatile String filePrefix;

    private NativeCrashInit() {
    }

    public static boolean init(Context context, String dirName, String prefix, String logPath) {
        if (context == null || logPath == null) {
            return false;
        }
        File dir = new File(logPath);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.warnWithTag("NativeCrashInit", "can't create " + logPath);
            return false;
        }
        logDir = dir.getAbsolutePath();
        filePrefix = prefix;
        return true;
    }

    public static String getLogDir() {
        return logDir;
    }

    public static String getFilePrefix() {
        return filePrefix;
    }
}
