/*
 * Keeps the splash ad's timestamps and the last package the user left to, in the "splash_ad_sp"
 * preferences, and passes splash file downloads and error checks to shared utilities. The
 * singleton has no fields of its own: every getter and setter opens the preferences again through
 * the app context. If that context is null, reads give 0 or null and writes are dropped. A
 * download failure can go through getErrorCode and then shouldRetry to decide whether to try
 * again.
 */
package com.ss.android.splashad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.article.common.util.UiUtils;
import com.ss.android.newmedia.AppBase;
import com.ss.android.newmedia.MediaAppUtil;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.List;

/**
 * The splash ad's times, kept in the "splash_ad_sp" preferences: when a splash last showed (and a
 * banner and an open splash), when the user last left or exited the app, and the package the user
 * left to. Also downloads the splash files.
 */
public final class SplashAdHelper {
    /**
     * Preference file and key names; changing any of them loses the values saved under the old
     * name.
     */
    private static final String PREFS = "splash_ad_sp";
    private static final String KEY_LAST_SHOW_TIME = "last_show_time";
    private static final String KEY_LAST_BANNER_SHOW_TIME = "last_banner_show_time";
    private static final String KEY_LAST_OPEN_SHOW_TIME = "last_open_show_time";
    private static final String KEY_LAST_LEAVE_TIME = "last_leave_time";
    private static final String KEY_LAST_EXIT_TIME = "last_exit_time";
    private static final String KEY_LAST_APP_PACKAGE = "last_app_package";

    /**
     * volatile makes sure a thread that sees the non-null reference also sees a fully built object
     * during double-checked locking.
     */
    private static volatile SplashAdHelper instance;

    private SplashAdHelper() {
    }

    public static SplashAdHelper getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (SplashAdHelper.class) {
                if (instance == null) {
                    instance = new SplashAdHelper();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        Context context = AppBase.getAppContext();
        // Null when no app context is available yet; every caller below checks for this.
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    private static long getLong(String key) {
        SharedPreferences prefs = prefs();
        // Returns 0 both when the key was never written and when there is no context, so callers
        // cannot tell the two apart.
        return prefs != null ? prefs.getLong(key, 0L) : 0L;
    }

    private static void putLong(String key, long value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after sees the new value.
            prefs.edit().putLong(key, value).apply();
        }
    }

    public long getLastShowTime() {
        return getLong(KEY_LAST_SHOW_TIME);
    }

    public void setLastShowTime(long time) {
        putLong(KEY_LAST_SHOW_TIME, time);
    }

    /** A splash showed now: the banner time follows it. */
    public void recordShowTime(long time) {
        // Two separate edits, each applied on its own: the show time and the banner show time are
        // both set to the same time.
        putLong(KEY_LAST_SHOW_TIME, time);
        putLong(KEY_LAST_BANNER_SHOW_TIME, time);
    }

    public long getLastBannerShowTime() {
        return getLong(KEY_LAST_BANNER_SHOW_TIME);
    }

    public long getLastOpenShowTime() {
        return getLong(KEY_LAST_OPEN_SHOW_TIME);
    }

    public void setLastOpenShowTime(long time) {
        putLong(KEY_LAST_OPEN_SHOW_TIME, time);
    }

    public long getLastLeaveTime() {
        return getLong(KEY_LAST_LEAVE_TIME);
    }

    public void setLastLeaveTime(long time) {
        putLong(KEY_LAST_LEAVE_TIME, time);
    }

    public long getLastExitTime() {
        return getLong(KEY_LAST_EXIT_TIME);
    }

    public void setLastExitTime(long time) {
        putLong(KEY_LAST_EXIT_TIME, time);
    }

    public String getLastAppPackage() {
        SharedPreferences prefs = prefs();
        // Null when nothing was saved or there is no context.
        return prefs != null ? prefs.getString(KEY_LAST_APP_PACKAGE, null) : null;
    }

    public void setLastAppPackage(String packageName) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_LAST_APP_PACKAGE, packageName).apply();
        }
    }

    /** Downloads the first of the urls that answers (then uri) into dir/name. */
    public boolean downloadFile(Context context, int maxLength, String uri, List<String> urls, String dir,
                                String tempDir, String name, Object taskInfo, Object httpHelper) {
        // Both overloads pass every argument unchanged to UrlOpener.downloadImage; they differ
        // only in whether the urls come as a list or as one string.
        return UrlOpener.downloadImage(context, maxLength, uri, urls, dir, tempDir, name, taskInfo, httpHelper);
    }

    public boolean downloadFile(Context context, int maxLength, String uri, String urlList, String dir,
                                String tempDir, String name, Object taskInfo, Object httpHelper) {
        return UrlOpener.downloadImage(context, maxLength, uri, urlList, dir, tempDir, name, taskInfo, httpHelper);
    }

    public int getErrorCode(Context context, Throwable throwable) {
        return UiUtils.getErrorCode(context, throwable);
    }

    public boolean shouldRetry(int errorCode) {
        // Usually called with the code returned by getErrorCode for the same failure.
        return MediaAppUtil.isRetryCode(errorCode);
    }
}
