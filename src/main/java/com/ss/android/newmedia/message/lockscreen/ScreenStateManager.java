/*
 * Reports whether the screen is off and whether lock-screen notifications are enabled in app
 * settings. A single instance keeps the application context of the first caller, while isEnabled
 * reads preferences through the application singleton.
 */
package com.ss.android.newmedia.message.lockscreen;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.Display;

import com.ss.android.common.app.BaseApplication;

/**
 * Screen manager. Retrieve current screen state
 */
public class ScreenStateManager {
    public Context context;
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile ScreenStateManager sSingleton;

    private ScreenStateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenStateManager getInstance(Context ctx) {
        if (null == sSingleton) {
            synchronized (ScreenStateManager.class) {
                if (null == sSingleton) {
                    sSingleton = new ScreenStateManager(ctx);
                }
            }
        }
        return sSingleton;
    }

    /**
     * Below API 20 this asks PowerManager. From API 20 on it looks only at the first display and
     * counts off, doze and doze-suspend as off; no displays or any exception yields false.
     */
    public final boolean isScreenOff() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return !pm.isScreenOn();
            }
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display[] displays = dm.getDisplays();
            if (displays != null) {
                int c = displays.length;
                if (c > 0) {
                    int state  = displays[0].getState();
                    if (    (Display.STATE_OFF == state)||
                            (Display.STATE_DOZE == state)||
                            (Display.STATE_DOZE_SUSPEND == state)
                    ) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 锁屏状态意图管理器能够`开启`条件
     */
    public static boolean isEnabled() {
        // Only the stored value 1 enables the feature; a missing key reads as 0.
        return BaseApplication.getInstance()
                .getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .getInt("tt_lockscreen_notification_enabled", 0) == 1;
    }
}
