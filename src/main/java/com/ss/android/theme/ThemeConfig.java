/*
 * Theme settings for an app with only the day theme: isNightMode always returns false,
 * onThemeRefresh does nothing and the dialogs are plain builders. The two event types are created
 * once, when the class loads.
 */
package com.ss.android.theme;

import android.app.ProgressDialog;
import android.content.Context;

import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventBus;

public final class ThemeConfig {
  public static final EventBus.EventType nightModeChangedEvent;
  public static final EventBus.EventType themeChangedEvent;

  public static ActionDialogBuilder newDialogBuilder(Context paramContext) { return new ActionDialogBuilder(paramContext); }

  public static void onThemeRefresh() {}

  public static ProgressDialog newProgressDialog(Context paramContext) { return new ProgressDialog(paramContext); }

  public static boolean isNightMode() { return false; }

  /** Night mode cannot be switched on in this app (see isNightMode). */
  public static boolean isNightModeEnabled() { return false; }

  static {
    themeChangedEvent = new EventBus.EventType("TYPE_THEME_CHANGED");
    nightModeChangedEvent = new EventBus.EventType("TYPE_NIGHT_MODE_CHANGED");
  }
}
