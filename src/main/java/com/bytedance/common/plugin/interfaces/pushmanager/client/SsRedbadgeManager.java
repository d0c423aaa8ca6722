/*
 * Forwards the badge count and the resume and pause calls to LiteProxy.inst(), from one lazily
 * created instance that every caller shares.
 */
package com.bytedance.common.plugin.interfaces.pushmanager.client;

import android.content.Context;

import com.bytedance.common.plugin.faces.LiteProxy;
import com.bytedance.common.plugin.interfaces.pushmanager.ISsRedabadgeManager;

/** The app's badge manager: passes the calls to the push plugin through its proxy. */
public final class SsRedbadgeManager implements ISsRedabadgeManager {
    private static volatile SsRedbadgeManager sInstance;

    private SsRedbadgeManager() {
    }

    /**
     * The context is not used here; every call returns the same instance, built once under the
     * class lock.
     */
    public static SsRedbadgeManager inst(Context context) {
        if (sInstance == null) {
            synchronized (SsRedbadgeManager.class) {
                if (sInstance == null) {
                    sInstance = new SsRedbadgeManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void applyRedbageCount(Context context, int count) {
        LiteProxy.inst().applyRedbageCount(context, count);
    }

    @Override
    public void onResume(Context context) {
        LiteProxy.inst().onResume(context);
    }

    @Override
    public void onPause(Context context) {
        LiteProxy.inst().onPause(context);
    }

    /**
     * The no-argument forms pass a null context on to the plugin.
     */
    public void onPause() {
        onPause(null);
    }

    public void onResume() {
        onResume(null);
    }
}
