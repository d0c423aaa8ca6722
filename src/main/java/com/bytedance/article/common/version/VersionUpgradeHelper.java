package com.bytedance.article.common.version;

import com.bytedance.common.utility.LogUtil;

/** Notes whether this run is the first after the app was upgraded, and from which version. */
public final class VersionUpgradeHelper {
    private static volatile boolean upgraded;
    private static volatile int previousVersion;

    private VersionUpgradeHelper() {
    }

    public static void checkUpgrade(int previous, int current) {
        previousVersion = previous;
        upgraded = previous > 0 && previous < current;
        if (upgraded) {
            LogUtil.infoWithTag("VersionUpgrade", "upgraded from " + previous + " to " + current);
        }
    }

    public static boolean isUpgraded() {
        return upgraded;
    }

    public static int getPreviousVersion() {
        return previousVersion;
    }
}
