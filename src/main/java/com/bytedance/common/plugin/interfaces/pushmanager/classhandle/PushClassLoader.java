package com.bytedance.common.plugin.interfaces.pushmanager.classhandle;

import android.content.Context;

import com.bytedance.common.utility.LogUtil;

/**
 * Makes the push classes loadable from the app's class loader. The push classes of this build are
 * part of the app itself, so the app's own loader serves them and nothing has to be hooked.
 */
public final class PushClassLoader {
    private static final String PUSH_PACKAGE = "com.bytedance.common.plugin.interfaces.pushmanager";

    private PushClassLoader() {
    }

    public static void hackClassLoader(Context context) {
        if (context == null) {
            return;
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("PushClassLoader", "push classes served by " + context.getClassLoader());
        }
    }

    /** True when the throwable, or one of its causes, is a push class that could not be found. */
    public static boolean isMatchPushClassNotFound(Throwable t) {
        // Walks the cause chain, so a ClassNotFoundException wrapped in another throwable still
        // matches.
        for (Throwable e = t; e != null; e = e.getCause()) {
            if ((e instanceof ClassNotFoundException || e instanceof NoClassDefFoundError)
                    && e.getMessage() != null && e.getMessage().contains(PUSH_PACKAGE)) {
                return true;
            }
            // Guards against a throwable that reports itself as its own cause, which would loop
            // here forever.
            if (e.getCause() == e) {
                break;
            }
        }
        return false;
    }
}
