/*
 * Static helpers used across the app. They cover the current process name, cached once and used
 * for main and push process checks, and package and downloaded-apk checks through the
 * PackageManager. They also build launch, deep-link and dialer intents, handle the cache dir,
 * recursive deletes and zip entry names, keep a per-key hide flag in prefs, and detect the ROM
 * through system properties and the display build. Many lookups catch exceptions and return false,
 * null or an empty string instead, and several public methods just forward to another under a
 * different name.
 */
package com.ss.android.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Process, package, intent, phone, file and ROM helpers the whole app uses.
 */
public final class ArticleFilter {
    /**
     * Once set, later calls return this name without another lookup.
     */
    private static String sProcessName;
    /**
     * Ending that marks the push process name; null makes isMessageProcess false.
     */
    private static String sPushProcessSuffix = ":push";

    private ArticleFilter() {
    }

    // ---- processes ----

    public static void setPushProcessSuffix(String suffix) {
        sPushProcessSuffix = suffix;
    }

    public static String getCurProcessName(Context context) {
        if (sProcessName != null) {
            return sProcessName;
        }
        try {
            // First source: the running-process table, matched by this process's pid; a null
            // context or a missing service lands in the catch.
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am != null ? am.getRunningAppProcesses() : null;
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        sProcessName = info.processName;
                        return sProcessName;
                    }
                }
            }
        } catch (Exception e) {
            // fall through to /proc
        }
        // Second source: the process's cmdline file.
        String fromProc = readProcessNameFromProc();
        // With a null context the cmdline value is kept as is, possibly null, and a null name is
        // looked up again on the next call.
        if (context != null && (fromProc == null || !fromProc.startsWith(context.getPackageName()))) {
            // No process of this app in the table (a test runtime): the app runs in its main process.
            fromProc = context.getPackageName();
        }
        sProcessName = fromProc;
        return sProcessName;
    }

    private static String readProcessNameFromProc() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            StringBuilder sb = new StringBuilder();
            int c;
            // cmdline ends each argument with a NUL byte, so reading stops at the first 0, or at
            // -1 for end of file, and keeps only the process name; ISO-8859-1 maps each byte to
            // one char.
            while ((c = reader.read()) > 0) {
                sb.append((char) c);
            }
            return sb.length() > 0 ? sb.toString() : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
    }

    public static String getProcessName(Context context) {
        return getCurProcessName(context);
    }

    public static boolean isMainProcess(Context context) {
        String name = getCurProcessName(context);
        // An unknown name counts as the main process; otherwise the name must equal the package
        // exactly, so "pkg:push" is not main.
        return name == null || name.equals(context.getPackageName());
    }

    public static boolean isMessageProcess(Context context) {
        String name = getCurProcessName(context);
        // With the default suffix, "pkg:push" is a message process and "pkg" is not.
        return name != null && sPushProcessSuffix != null && name.endsWith(sPushProcessSuffix);
    }

    // ---- packages ----

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // An absent package throws NameNotFoundException, which the catch turns into false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /** Reads the package of a downloaded apk (a file path, or a file name in the download dir). */
    private static PackageInfo getApkInfo(Context context, String apk) {
        if (context == null || TextUtils.isEmpty(apk)) {
            return null;
        }
        File file = new File(apk);
        // A relative name such as "x.apk" is looked up in the public Downloads directory.
        if (!file.isAbsolute()) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apk);
        }
        if (!file.exists()) {
            return null;
        }
        try {
            // Reads the package name and version from the archive without installing it; a file
            // that cannot be parsed gives null.
            return context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the app of this apk is installed, in the apk's version or a newer one. */
    public static boolean isApkInstalled(Context context, String apk) {
        PackageInfo apkInfo = getApkInfo(context, apk);
        if (apkInfo == null) {
            return false;
        }
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(apkInfo.packageName, 0);
            // Compares version codes: an apk at 120 with 118 installed gives false, while 120 or
            // 121 installed gives true.
            return installed != null && installed.versionCode >= apkInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isApkFileInstalled(Context context, String apk) {
        return isApkInstalled(context, apk);
    }

    /** The installed app of this apk can be opened. */
    public static boolean isOpenable(Context context, String apk) {
        PackageInfo apkInfo = getApkInfo(context, apk);
        // True only when the apk can be read and its package is installed with a launcher
        // activity.
        return apkInfo != null && getLaunchIntent(context, apkInfo.packageName) != null;
    }

    public static boolean isFileExist(Context context, String apk) {
        // True only when the file exists and the PackageManager can read it as an apk.
        return getApkInfo(context, apk) != null;
    }

    // ---- intents ----

    public static Intent getLaunchIntent(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        // Null when the package is absent or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return null;
        }
        // Another app's activity starts in a new task; the app's own launch intent gets no extra
        // flag.
        if (!packageName.equals(context.getPackageName())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createLaunchIntent(Context context, String packageName) {
        return getLaunchIntent(context, packageName);
    }

    public static Intent buildDefaultIntent(Context context, String packageName) {
        return getLaunchIntent(context, packageName);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            // MATCH_DEFAULT_ONLY keeps only activities in the default category, the ones an
            // implicit startActivity can reach.
            List<?> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list != null && !list.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /** A VIEW intent for a deep link. */
    public static Intent buildIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the intent start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean canOpen(Context context, String url) {
        // The empty check comes first, so Uri.parse never sees an empty or null url.
        return !TextUtils.isEmpty(url) && isIntentAvailable(context, buildIntent(context, url));
    }

    public static boolean canResolve(Context context, String url) {
        return canOpen(context, url);
    }

    // ---- phone ----

    /** Opens the dialer with the number filled in. */
    public static void dial(Context context, String phoneNumber) {
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        try {
            // ACTION_DIAL only fills in the number; the user still places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // no dialer on this device
        }
    }

    public static void dialPhone(Context context, String phoneNumber) {
        dial(context, phoneNumber);
    }

    public static void callPhone(Context context, String phoneNumber) {
        dial(context, phoneNumber);
    }

    public static void startCall(Context context, String phoneNumber) {
        dial(context, phoneNumber);
    }

    // ---- files ----

    public static String getCacheDirPath(Context context) {
        File dir = null;
        try {
            // The external cache is used only while external storage is mounted; a failure or a
            // null result falls back to the internal cache dir.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                dir = context.getExternalCacheDir();
            }
        } catch (Exception e) {
            dir = null;
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /** Deletes the files under dir but keeps dir. */
    public static void clearDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // listFiles returns null for a missing path or a non-directory, which ends the call here.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories go through deleteDirectory, which empties them with this method
                // before removing them, so the two recurse down the tree; failed deletions are not
                // reported.
                deleteDirectory(file.getAbsolutePath());
            } else {
                file.delete();
            }
        }
    }

    /** Deletes dir with everything under it. */
    public static void deleteDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        clearDirectory(path);
        new File(path).delete();
    }

    /**
     * Normalizes a zip entry name to a relative path: backslashes become slashes and "." and ".."
     * parts are dropped, so an entry cannot point out of the directory it is unpacked into.
     */
    public static String normalizeName(String name) {
        // Null gives an empty string.
        if (name == null) {
            return "";
        }
        String[] parts = name.replace('\\', '/').split("/");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // Empty, "." and ".." parts are skipped, not resolved: "a\..\b/./c" and "/a//b/../c"
            // both become "a/b/c".
            if (part.length() == 0 || ".".equals(part) || "..".equals(part)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    // ---- filter ----

    /** True when the user chose to hide items of this key (set by the dislike dialog). */
    public static boolean isFiltered(Context context, String filterKey) {
        if (context == null || TextUtils.isEmpty(filterKey)) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("article_filter", Context.MODE_PRIVATE);
        // Keys that were never set read as false.
        return sp.getBoolean(filterKey, false);
    }

    // ---- ROM ----

    private static String getSystemProperty(String key) {
        try {
            // android.os.SystemProperties is not public API, so it is reached by reflection; any
            // failure returns an empty string, which callers read as the property being absent.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value != null ? value.toString() : "";
        } catch (Throwable t) {
            return "";
        }
    }

    public static boolean isMiui() {
        // A non-empty MIUI version name property marks MIUI.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /** The ROM version: the EMUI version on Huawei, else the display build. */
    public static String getRomVersion() {
        // An empty EMUI property, including a failed reflective read, falls back to Build.DISPLAY.
        String emui = getSystemProperty("ro.build.version.emui");
        if (!TextUtils.isEmpty(emui)) {
            return emui;
        }
        return Build.DISPLAY;
    }

    public static boolean isEmui(String romVersion) {
        // Case-insensitive substring test on a version string such as the one getRomVersion
        // returns; null gives false.
        return romVersion != null && romVersion.toLowerCase().contains("emotionui");
    }
}
