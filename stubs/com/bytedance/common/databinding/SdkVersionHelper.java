// Stands in for the maker's SDK version helper (com.bytedance.common.databinding.SdkVersionHelper):
// compares the running Android API level.
package com.bytedance.common.databinding;

import android.os.Build;

public final class SdkVersionHelper {
    public static final SdkVersionHelper INSTANCE = new SdkVersionHelper();

    private SdkVersionHelper() {
    }

    public boolean isAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
