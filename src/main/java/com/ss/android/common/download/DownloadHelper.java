/*
 * Gives static access to the DownloadManager singleton. It also builds a DownloadDepend that reads
 * an apk archive's package name and compares it with the expected one.
 */
package com.ss.android.common.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

/**
 * Hands the download manager what it asks of the app.
 */
public final class DownloadHelper {
    private DownloadHelper() {
    }

    public static DownloadManager getInstance() {
        return DownloadManager.getInstance();
    }

    /** Tells whether a downloaded apk is the package that was just installed. */
    public static android.support.a.a.AppHelpers.DownloadDepend createDepend(Context context) {
        return new android.support.a.a.AppHelpers.DownloadDepend() {
            @Override
            public boolean isDownloadedPackage(Context ctx, String fileName, String packageName) {
                // Any missing input gives false without reaching the package manager.
                if (ctx == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(packageName)) {
                    return false;
                }
                try {
                    PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(fileName, 0);
                    // getPackageArchiveInfo returns null for a file it cannot parse, so unreadable
                    // archives count as no match, as thrown errors do.
                    return info != null && packageName.equals(info.packageName);
                } catch (Exception e) {
                    return false;
                }
            }
        };
    }
}
