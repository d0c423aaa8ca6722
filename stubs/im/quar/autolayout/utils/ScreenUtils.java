// Stands in for the autolayout library's screen helper (im.quar.autolayout, not served): the
// real screen size in pixels and the screen's diagonal in inches.
package im.quar.autolayout.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Fills size with the screen's full width and height in pixels. */
    public static void getScreenSize(Context context, Point size) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getRealSize(size);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size.set(dm.widthPixels, dm.heightPixels);
        }
    }

    /** The screen's diagonal in inches. */
    public static double getDevicePhysicalSize(Context context) {
        Point size = new Point();
        getScreenSize(context, size);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double x = size.x / (double) dm.xdpi;
        double y = size.y / (double) dm.ydpi;
        return Math.sqrt(x * x + y * y);
    }
}
