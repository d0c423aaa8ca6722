/*
 * Night-theme helpers that read a window background drawable from a theme style and record whether
 * the device runs API 21 or later. The flag and the style map are fixed once, when the class
 * loads.
 */
package com.ss.android.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;

import com.ss.android.essay.criticism.R;

public final class NightModeChecker {
  static final boolean lollipopOrLater = Build.VERSION.SDK_INT >= 21;
  private static SparseArray<Integer> styleMap;

  static {
    if (lollipopOrLater) {
      styleMap = new SparseArray<>();
      // Each of the three styles maps to itself; the map exists only on API 21 and later.
      styleMap.put(R.style.k, R.style.k);
      styleMap.put(R.style.x, R.style.x);
      styleMap.put(R.style.y, R.style.y);
    }
  }

  private static Drawable loadBackgroundDrawable(Context paramContext, int paramInt) {
    Drawable localObject = null;
    TypedArray localTypedArray;
    // A null context or a non-positive style id returns null without reading attributes.
    if ((paramContext != null) && (paramInt > 0)) {
      TypedArray localTypedArray3 = paramContext.obtainStyledAttributes(paramInt, new int[] { 16842964 });
      localTypedArray = localTypedArray3;
    } else {
      return localObject;
    }
    if (localTypedArray != null) {
      localObject = localTypedArray.getDrawable(0);
      // The array is recycled once the drawable at index 0 has been read.
      localTypedArray.recycle();
    }
    return localObject;
  }

  static int mapResId(int paramInt) {
    if (styleMap != null) {
      ThemeConfig.isNightMode();
    }
    // Returns paramInt unchanged in every case; the style map is only checked for null.
    return paramInt;
  }

  public static boolean isLollipopOrLater() { return lollipopOrLater; }

  /**
   * Read from style R.style.d; getNightThemeDrawable reads R.style.f.
   */
  public static Drawable getThemeDrawable(Context paramContext) { return loadBackgroundDrawable(paramContext, R.style.d); }

  public static Drawable getNightThemeDrawable(Context paramContext) { return loadBackgroundDrawable(paramContext, R.style.f); }

  /** Whether the night theme can be switched on (never in this app: see ThemeConfig). */
  public static boolean isEnabled() {
    return ThemeConfig.isNightModeEnabled();
  }
}
