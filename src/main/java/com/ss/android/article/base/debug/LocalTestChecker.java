/*
 * Reports whether the build channel is exactly local_test; any exception while reading it yields
 * false.
 */
package com.ss.android.article.base.debug;

import com.ss.android.newmedia.AppBase;

public final class LocalTestChecker {
    private static volatile boolean sChecked = false;

    public static boolean isLocalTestMode() {
        try {
            return "local_test".equals(AppBase.getInstance().getBuildChannel());
        } catch (Exception e) {
        }
        return false;
    }
}
