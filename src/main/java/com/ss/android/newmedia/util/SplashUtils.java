package com.ss.android.newmedia.util;

import android.content.Context;

import com.ss.android.newmedia.AppBase;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.MediaAppData;

/** Whether the splash ad screen may come up: the app data is there and the user allowed the network. */
public final class SplashUtils {
    private SplashUtils() {
    }

    public static boolean canShowSplash() {
        Context context = AppBase.getAppContext();
        // The checks short-circuit in order, so the network setting is read only after a context
        // exists and the app data is initialized.
        return context != null && BaseAppData.isAppDataInitialized() && MediaAppData.isAllowNetwork(context);
    }
}
