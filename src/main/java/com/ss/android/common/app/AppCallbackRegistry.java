/*
 * Static registry holding one app-wide instance of each callback interface, plus two public
 * counters. Each setter replaces whatever was stored before, and each getter returns the stored
 * value, or null when nothing was set. Callers must check for null before invoking a callback.
 */
package com.ss.android.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class AppCallbackRegistry {

    /**
     * Receives activity start and stop notifications from whichever code looks up this slot.
     */
    public static interface LifecycleCallback {
        public void onActivityStarted(Activity activity);

        public void onActivityStopped(Activity activity);
    }

    /**
     * The boolean result is handed back to whoever calls it; this class gives it no meaning.
     */
    public static interface ActivityResultCallback {
        public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    public static interface ForegroundCallback {
        public void onForegroundChanged(boolean isForeground);
    }

    public static interface ContextCallback {
        public void onContextAvailable(Context c);
    }

    public static interface ExitCallback {
        public void onAppExit();
    }

    /**
     * Public and changed only from outside this class; nothing here keeps them in step with the
     * callbacks.
     */
    public static int startedCount = 0;
    public static int resumedCount = 0;

    /**
     * A single slot, so a second setContextCallback drops the first callback rather than adding to
     * it.
     */
    private static ContextCallback contextCallback = null;

    public static ContextCallback getContextCallback() {
        return contextCallback;
    }

    private static LifecycleCallback lifecycleCallback = null;

    /**
     * Passing null clears the slot.
     */
    public static void setLifecycleCallback(LifecycleCallback callback) {
        lifecycleCallback = callback;
    }

    private static ActivityResultCallback activityResultCallback = null;

    public static void setActivityResultCallback(ActivityResultCallback callback) {
        activityResultCallback = callback;
    }

    private static ForegroundCallback foregroundCallback = null;

    public static void setForegroundCallback(ForegroundCallback callback) {
        foregroundCallback = callback;
    }

    private static ExitCallback exitCallback = null;

    public static void setExitCallback(ExitCallback callback) {
        exitCallback = callback;
    }

    public static void setContextCallback(ContextCallback callback) {
        contextCallback = callback;
    }

    public static LifecycleCallback getLifecycleCallback() {
        return lifecycleCallback;
    }

    public static ActivityResultCallback getActivityResultCallback() {
        return activityResultCallback;
    }

    public static ForegroundCallback getForegroundCallback() {
        return foregroundCallback;
    }

    public static ExitCallback getExitCallback() {
        return exitCallback;
    }
}
