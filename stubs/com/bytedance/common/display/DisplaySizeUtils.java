// Stands in for the maker's display helper (com.bytedance.common.display.DisplaySizeUtils): the
// size of a display in pixels.
package com.bytedance.common.display;

import android.graphics.Point;
import android.view.Display;

public final class DisplaySizeUtils {
    private DisplaySizeUtils() {
    }

    public static void getDisplaySize(Display display, Point outSize) {
        if (display != null && outSize != null) {
            display.getSize(outSize);
        }
    }
}
