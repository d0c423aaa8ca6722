package com.ss.android.newmedia;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The points of the media app start-up that other modules hook into: init() when the app was
 * first allowed to use the network, onSettingsLoaded() after the app settings were read from the
 * server or the preferences. Hooks added after init() already ran are called at once.
 */
public final class MediaInitHelper {

    /** A module that starts work at these points. */
    public interface Hook {
        void onInit();

        void onSettingsLoaded();
    }

    /**
     * Copy-on-write: a hook may add or remove hooks while being called, and the running loop keeps
     * the list as it was.
     */
    private static final CopyOnWriteArrayList<Hook> hooks = new CopyOnWriteArrayList<Hook>();
    private static volatile boolean initialized;
    private static volatile boolean settingsLoaded;

    private MediaInitHelper() {
    }

    public static void addHook(Hook hook) {
        // A null hook or one already added is ignored, so no hook is called twice for the same
        // point.
        if (hook == null || hooks.contains(hook)) return;
        hooks.add(hook);
        // A late hook still gets both points, in start-up order: init first.
        if (initialized) hook.onInit();
        if (settingsLoaded) hook.onSettingsLoaded();
    }

    public static void removeHook(Hook hook) {
        hooks.remove(hook);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init() {
        // Hooks get onInit at most once per process; later calls return at once.
        if (initialized) return;
        initialized = true;
        for (Hook hook : hooks) {
            hook.onInit();
        }
    }

    public static void onSettingsLoaded() {
        // Unlike init, every call runs all hooks again.
        settingsLoaded = true;
        for (Hook hook : hooks) {
            hook.onSettingsLoaded();
        }
    }
}
