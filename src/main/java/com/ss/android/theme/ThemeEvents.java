/*
 * Gives ThemeConfig's theme-changed and night-mode-changed EventBus event types a second, shorter
 * name.
 */
package com.ss.android.theme;

import com.ss.android.common.event.EventBus;

/**
 * The EventBus events of theme changes.
 */
public final class ThemeEvents {
    public static final EventBus.EventType THEME_CHANGED = ThemeConfig.themeChangedEvent;
    public static final EventBus.EventType NIGHT_MODE_CHANGED = ThemeConfig.nightModeChangedEvent;

    private ThemeEvents() {
    }
}
