/*
 * Switches the status bar icons between dark and light through ROM-specific window flags, reached
 * by reflection because they are not part of the SDK. isSupported reports whether ArticleFilter
 * detects one of the two ROMs handled here. setLightStatusBar picks its branch with the same
 * checks. Any reflection failure is swallowed, so on another ROM the call simply has no effect.
 */
package com.ss.android.common.util;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Dark status bar icons on the ROMs that have their own switch for them (MIUI, Flyme), set through
 * their window flags.
 */
final class LightStatusBarCompat {
    private LightStatusBarCompat() {
    }

    static boolean isSupported() {
        return ArticleFilter.isMiui() || ArticleFilter.isFlyme();
    }

    static void setLightStatusBar(boolean light, Window window) {
        if (window == null) {
            return;
        }
        try {
            if (ArticleFilter.isMiui()) {
                Class<?> lp = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int flag = lp.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
                Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask: with the mask set to flag, passing flag
                // sets the dark-icon bit and passing 0 clears it, leaving the other extra flags
                // untouched.
                setExtraFlags.invoke(window, light ? flag : 0, flag);
            } else if (ArticleFilter.isFlyme()) {
                WindowManager.LayoutParams params = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);
                // Only the dark-icon bit changes, e.g. value 4 with bit 1 becomes 5 when light is
                // true, and 5 becomes 4 when it is false. setAttributes must follow so the window
                // applies the edited params.
                meizuFlags.setInt(params, light ? value | bit : value & ~bit);
                window.setAttributes(params);
            }
        } catch (Throwable t) {
            // not this ROM's API
        }
    }
}
