// Stands in for the maker's display compat helper (com.bytedance.common.compat.DisplayCompat): the
// size of a display in pixels.
package com.bytedance.common.compat;

import android.graphics.Point;
import android.view.Display;

public final class DisplayCompat {
    private DisplayCompat() {
    }

    public static void getSize(Display display, Point outSize) {
        if (display != null && outSize != null) {
            display.getSize(outSize);
        }
    }
}
