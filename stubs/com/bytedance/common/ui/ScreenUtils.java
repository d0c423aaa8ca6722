// Stands in for the maker's screen helper (com.bytedance.common.ui.ScreenUtils): the screen size
// in pixels.
package com.bytedance.common.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static void getScreenSize(Context context, Point outSize) {
        if (context == null || outSize == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        outSize.set(dm.widthPixels, dm.heightPixels);
    }
}
