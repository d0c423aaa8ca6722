/*
 * Answers the download manager's question of whether a downloaded apk belongs to a package that is
 * now installed. createDepend wraps the static check in a DownloadDepend bound to the app context.
 */
package com.ss.android.newmedia.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The app's answers to the download manager: whether a downloaded apk is the package that was
 * just installed, so its download can be marked installed.
 */
public final class DownloadHelper {
    private DownloadHelper() {
    }

    public static android.support.a.a.AppHelpers.DownloadDepend createDepend(Context appContext) {
        return new android.support.a.a.AppHelpers.DownloadDepend() {
            @Override
            public boolean isDownloadedPackage(Context context, String fileName, String packageName) {
                // A null context from the caller falls back to the context given when the depend
                // was made.
                return isDownloadOfPackage(context != null ? context : appContext, fileName, packageName);
            }
        };
    }

    /** True when the file is an apk of the named package and that package is installed. */
    static boolean isDownloadOfPackage(Context context, String fileName, String packageName) {
        // A missing context, file name or package name answers false without touching the package
        // manager.
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the package name out of the apk file itself, so a file of another package
            // fails here.
            PackageInfo archive = pm.getPackageArchiveInfo(fileName, 0);
            if (archive == null || !packageName.equals(archive.packageName)) {
                return false;
            }
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch below turns that into false.
            return pm.getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
