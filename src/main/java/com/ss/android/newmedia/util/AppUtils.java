package com.ss.android.newmedia.util;

import android.content.Context;

import com.ss.android.newmedia.AppBase;
import com.ss.android.newmedia.MediaAppUtil;

/** Makes sure the url and tracking helpers know the application context before a page opens urls. */
public final class AppUtils {
    private AppUtils() {
    }

    public static void init() {
        // An existing context is never replaced, and a null app context leaves it unset.
        if (MediaAppUtil.appContext == null) {
            Context context = AppBase.getAppContext();
            if (context != null) {
                MediaAppUtil.setAppContext(context);
            }
        }
    }
}
