package com.ss.android.theme;

import android.app.ProgressDialog;
import android.content.Context;

import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventBus;

/**
 * The app's theme: its dialogs and the event posted when day/night mode changes. This version of
 * the app has only the day theme (ThemeConfig.isNightMode is always false), so applying the theme
 * changes nothing.
 */
public final class NightModeHelper2 {
    /** Posted on the EventBus when the mode changes; the other names are the same event. */
    public static final EventBus.EventType NIGHT_MODE_EVENT = ThemeConfig.nightModeChangedEvent;
    public static final EventBus.EventType nightModeEvent = NIGHT_MODE_EVENT;
    public static final EventBus.EventType nightModeChangedType = NIGHT_MODE_EVENT;
    public static final EventBus.EventType changeEvent = NIGHT_MODE_EVENT;
    public static final EventBus.EventType instance = NIGHT_MODE_EVENT;

    private NightModeHelper2() {
    }

    public static boolean isNightMode() {
        // Asked on each call, not cached.
        return ThemeConfig.isNightMode();
    }

    public static ActionDialogBuilder createDialogBuilder(Context context) {
        return ThemeConfig.newDialogBuilder(context);
    }

    /**
     * createBuilder and newDialogBuilder answer exactly as createDialogBuilder does.
     */
    public static ActionDialogBuilder createBuilder(Context context) {
        return createDialogBuilder(context);
    }

    public static ActionDialogBuilder newDialogBuilder(Context context) {
        return createDialogBuilder(context);
    }

    public static ProgressDialog createProgressDialog(Context context) {
        return ThemeConfig.newProgressDialog(context);
    }

    /** Re-applies the theme to open views (nothing changes with the day theme only). */
    public static void update() {
        // refresh, apply and applyNightMode all end here.
        ThemeConfig.onThemeRefresh();
    }

    public static void refresh() {
        update();
    }

    public static void apply() {
        update();
    }

    public static void applyNightMode() {
        update();
    }

    /**
     * Nothing to set up: the class holds constants and forwards to ThemeConfig, so init and
     * ensureInitialized do nothing.
     */
    public static void init() {
    }

    public static void ensureInitialized() {
    }
}
