/*
 * Builds the external video cache path under Android/data/<package>/cache/, with hashedvideos and
 * tmpvideos below it, and an internal hashedvideos path taken from ArticleFilter. The constructor
 * creates these directories. Static helpers map a video key to hashedvideos/<two-char
 * prefix>/<key>.mp4, and hasCachedVideo only checks whether that file exists. The constructor
 * touches the disk, and the per-prefix subdirectories are never created here.
 */
package com.ss.android.cache;

import android.content.Context;
import android.os.Environment;
import android.support.a.a.AppHelpers;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.util.ArticleFilter;

import java.io.File;

/**
 * Builds the external and internal video cache paths once per instance and creates the directories
 * on construction, so later path lookups can assume they exist.
 */
public final class VideoDiskCache {
    private static volatile boolean mDirsChecked = false;
    private String packageName;
    private String cacheDir;
    private String internalCacheDir;
    /**
     * Null whenever the internal cache path could not be got or was empty.
     */
    public String internalHashedDir;
    public String hashedVideoDir;
    private String tmpVideoDir;

    public VideoDiskCache(Context context) {
        this(context, (byte) 0);
    }

    private VideoDiskCache(Context context, byte flag) {
        String str;
        context.getApplicationContext();
        this.packageName = context.getPackageName();
        // Always ends with a slash, so the subdirectory names below are appended without a
        // separator.
        this.cacheDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + this.packageName + "/cache/";
        LogUtil.debugWithTag("BaseVideoManager", "mCacheDir = " + this.cacheDir);
        try {
            // Any failure here leaves the internal cache unset instead of failing construction;
            // the internal hashed directory is then null too.
            str = ArticleFilter.getCacheDirPath(context);
        } catch (Exception e) {
            str = null;
        }
        this.internalCacheDir = str;
        LogUtil.debugWithTag("BaseVideoManager", "mInternalCacheDir = " + this.internalCacheDir);
        if (!AppHelpers.isEmpty(this.internalCacheDir)) {
            // The internal path is joined with a leading slash, unlike the external one, which
            // already ends with a slash.
            this.internalHashedDir = this.internalCacheDir + "/hashedvideos/";
        } else {
            this.internalHashedDir = null;
        }
        // Example: package p gives <external>/Android/data/p/cache/hashedvideos/.
        this.hashedVideoDir = this.cacheDir + "hashedvideos/";
        this.tmpVideoDir = this.cacheDir + "tmpvideos/";
        // the built path is not used
        new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append("/Android/data/com.ss.spipe/cache/spipevideo");
        // External directories are only created while storage reports "mounted"; otherwise the
        // paths are still set but may not exist on disk.
        if (isExternalStorageMounted()) {
            File file2 = new File(this.cacheDir);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            File file3 = new File(this.hashedVideoDir);
            if (!file3.exists()) {
                file3.mkdirs();
            }
            File file4 = new File(this.tmpVideoDir);
            if (!file4.exists()) {
                file4.mkdirs();
            }
        }
        // Creating the internal directory is best effort; any exception is dropped so the
        // constructor still completes.
        try {
            if (!AppHelpers.isEmpty(this.internalHashedDir)) {
                File file6 = new File(this.internalHashedDir);
                if (!file6.exists()) {
                    file6.mkdirs();
                }
            }
        } catch (Exception e2) {
        }
    }

    public static boolean isExternalStorageMounted() {
        boolean z;
        try {
            // Only the exact state "mounted" counts; any other state, such as read-only, gives
            // false.
            z = "mounted".equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            // The exception is treated as unmounted, and the stack trace is printed only when
            // debug logging is on.
            if (LogUtil.isDebugEnabled()) {
                e.printStackTrace();
            }
            z = false;
        }
        return z;
    }

    /**
     * Returns the first two characters when both are letters or digits, else "__". Null or inputs
     * shorter than two also give "__", e.g. "ab12" gives "ab" and "#x" gives "__".
     */
    public static String getHashPrefix(String str) {
        if (str == null || str.length() < 2) {
            return "__";
        }
        String substring = str.substring(0, 2);
        char charAt = str.charAt(0);
        char charAt2 = str.charAt(1);
        if (Character.isLetterOrDigit(charAt) && Character.isLetterOrDigit(charAt2)) {
            return substring;
        }
        return "__";
    }

    public static String toVideoFileName(String str) {
        // Example: "ab12" gives "ab12.mp4". getVideoPath adds the suffix itself instead of calling
        // this.
        return str + ".mp4";
    }

    /**
     * Only checks the external hashed path; a copy under the internal directory is not looked at.
     */
    /** The same as hasCachedVideo. */
    public final boolean isVideoCached(String videoId) {
        return hasCachedVideo(videoId);
    }

    public final boolean hasCachedVideo(String str) {
        // Any existing file counts, whatever its size.
        return new File(getVideoPath(str)).exists();
    }

    /**
     * Layout is hashedvideos/<prefix>/<key>.mp4, e.g. "ab12" maps to hashedvideos/ab/ab12.mp4.
     */
    public final String getVideoPath(String str) {
        StringBuilder sb = new StringBuilder(this.hashedVideoDir);
        // A null key gives the prefix "__" and, through string appending, the name null.mp4.
        sb.append(getHashPrefix(str)).append("/").append(str).append(".mp4");
        return sb.toString();
    }
}
