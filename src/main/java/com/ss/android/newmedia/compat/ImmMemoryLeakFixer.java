package com.ss.android.newmedia.compat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Works around the input method manager keeping a destroyed activity's views: when enabled (by the
 * server setting), the manager's view fields that still point into the activity are cleared.
 */
public final class ImmMemoryLeakFixer {
    private static final String[] VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};
    /**
     * Volatile, so a change of the setting is seen by every thread without a lock.
     */
    private static volatile boolean enabled;

    private ImmMemoryLeakFixer() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void fixLeak(Activity activity) {
        if (!enabled || activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : VIEW_FIELDS) {
            try {
                // Each field is looked up by name; one missing on a platform only skips that
                // field.
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views of this activity are cleared; a view of another, live activity stays.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
