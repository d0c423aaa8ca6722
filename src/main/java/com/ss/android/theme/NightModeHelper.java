package com.ss.android.theme;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventBus;
import com.ss.android.essay.criticism.R;

/**
 * Static entry point for themed drawables. The helper is chosen once, by SDK level, when the class
 * loads.
 * <p>
 * The app's theme: its dialogs and the event posted when day/night mode changes. This version of
 * the app has only the day theme (ThemeConfig.isNightMode is always false), so applying the theme
 * changes nothing.
 */
public final class NightModeHelper {
  private static BaseHelper impl;
  /** Posted on the EventBus when the mode changes; the other names are the same event. */
  public static final EventBus.EventType NIGHT_MODE_EVENT = ThemeConfig.nightModeChangedEvent;
  public static final EventBus.EventType nightModeEvent = NIGHT_MODE_EVENT;
  public static final EventBus.EventType nightModeChangedType = NIGHT_MODE_EVENT;
  public static final EventBus.EventType changeEvent = NIGHT_MODE_EVENT;
  public static final EventBus.EventType instance = NIGHT_MODE_EVENT;

  private NightModeHelper() {
  }

  public static ActionDialogBuilder createDialogBuilder(Context context) {
    return ThemeConfig.newDialogBuilder(context);
  }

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

  public static void init() {
  }

  public static void ensureInitialized() {
  }

  public static int resolveResId(int paramInt) { return impl.resolveResId(paramInt); }

  public static boolean isNightMode() { return ThemeConfig.isNightMode(); }

  /** The theme to use for themeResId in the current mode. */
  public static int mapTheme(int themeResId) { return ThemeMapper.mapTheme(themeResId); }

  /** Reads the theme state (the mode comes from ThemeConfig; the helper was chosen at class load). */
  public static void load() { init(); }

  /**
   * A null view is ignored. The boolean is passed through, but neither helper reads it.
   */
  public static void applyBackgroundDrawable(View paramView, boolean paramBoolean) {
    if (paramView != null) {
      Context localContext = paramView.getContext();
      Drawable localDrawable = impl.getThemedDrawable(localContext, R.drawable.bo, paramBoolean);
      UIUtils.setViewBackground(paramView, localDrawable);
    }
  }

  /** The same as applyBackgroundDrawable, by the names other callers use. */
  public static void applyNightMode(View paramView, boolean paramBoolean) {
    applyBackgroundDrawable(paramView, paramBoolean);
  }

  public static void apply(View paramView, boolean paramBoolean) {
    applyBackgroundDrawable(paramView, paramBoolean);
  }

  public static void setNightMode(View paramView, boolean paramBoolean) {
    applyBackgroundDrawable(paramView, paramBoolean);
  }

  /** The same as applyThemeBackground. */
  public static void applyBackground(View paramView) {
    applyThemeBackground(paramView);
  }

  public static void applyThemeBackground(View paramView) {
    // Below API 21 the view's background is left as it is.
    if ((paramView != null) && (NightModeChecker.lollipopOrLater)) {
      Context localContext = paramView.getContext();
      // Resource id 0 means there is no fallback resource. Both loaders skip ids of 0 or less, so
      // this returns the night-theme drawable or null.
      Drawable localDrawable = impl.getThemedDrawableOrDefault(localContext, 0, false);
      UIUtils.setViewBackground(paramView, localDrawable);
    }
  }

  static {
    // Context.getDrawable, which LollipopHelper calls, exists only from API 21.
    if (Build.VERSION.SDK_INT < 21) {
      impl = new BaseHelper();
    } else {
      impl = new LollipopHelper();
    }
  }

  static class BaseHelper {
    /**
     * Returns null for a null context or for an id of 0 or less.
     */
    public Drawable loadDrawable(Context paramContext, int paramInt) {
      Drawable localDrawable = null;
      if (paramContext != null) {
        if (paramInt > 0) localDrawable = paramContext.getResources().getDrawable(paramInt);
      } else {
        return localDrawable;
      }
      return localDrawable;
    }

    public Drawable getThemedDrawable(Context paramContext, int paramInt, boolean paramBoolean) {
      Drawable localObject;
      if (paramContext == null) localObject = null;
      else localObject = ContextCompat.getDrawable(paramContext, paramInt);
      return localObject;
    }

    public Drawable getThemedDrawableOrDefault(Context paramContext, int paramInt, boolean paramBoolean) {
      return loadDrawable(paramContext, paramInt);
    }

    public int resolveResId(int paramInt) { return paramInt; }
  }

  static final class LollipopHelper extends NightModeHelper.BaseHelper {
    @Override
    @SuppressLint("NewApi")
    public final Drawable loadDrawable(Context paramContext, int paramInt) {
      Drawable localDrawable;
      if (paramContext != null) {
        if (paramInt <= 0) {
          localDrawable = null;
        } else {
          localDrawable = paramContext.getDrawable(paramInt);
        }
      } else {
        localDrawable = null;
      }
      return localDrawable;
    }

    @Override
    public final Drawable getThemedDrawable(Context paramContext, int paramInt, boolean paramBoolean) {
      // The theme style's background wins. The resource id is used only when the style gives no
      // drawable.
      Drawable localDrawable = NightModeChecker.getThemeDrawable(paramContext);
      if (localDrawable == null) localDrawable = super.getThemedDrawable(paramContext, paramInt, paramBoolean);
      return localDrawable;
    }

    @Override
    public final Drawable getThemedDrawableOrDefault(Context paramContext, int paramInt, boolean paramBoolean) {
      Drawable localDrawable = NightModeChecker.getNightThemeDrawable(paramContext);
      if (localDrawable == null) localDrawable = super.getThemedDrawableOrDefault(paramContext, paramInt, paramBoolean);
      return localDrawable;
    }

    @Override
    public final int resolveResId(int paramInt) { return NightModeChecker.mapResId(paramInt); }
  }
}
