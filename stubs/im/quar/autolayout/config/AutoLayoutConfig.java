// Stands in for the autolayout library's configuration (im.quar.autolayout, not served): the
// design size (manifest meta-data "design_width" / "design_height", else 750 x 1334) and the
// scale from design pixels to screen pixels (screen width / design width, as the app's
// ScaleAdapter adapts it).
package im.quar.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;

import im.quar.autolayout.ScaleAdapter;
import im.quar.autolayout.utils.ScreenUtils;

public final class AutoLayoutConfig {

    private static final int DEFAULT_DESIGN_WIDTH = 750;
    private static final int DEFAULT_DESIGN_HEIGHT = 1334;

    private static float scale = 1f;
    private static int designWidth = DEFAULT_DESIGN_WIDTH;
    private static int designHeight = DEFAULT_DESIGN_HEIGHT;
    private static int screenWidth;
    private static int screenHeight;

    private AutoLayoutConfig() {
    }

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, ScaleAdapter adapter) {
        readDesignSize(context);
        Point size = new Point();
        ScreenUtils.getScreenSize(context, size);
        screenWidth = Math.min(size.x, size.y);
        screenHeight = Math.max(size.x, size.y);
        float s = screenWidth > 0 ? screenWidth / (float) designWidth : 1f;
        if (adapter != null) {
            s = adapter.adapt(s, screenWidth, screenHeight);
        }
        scale = s;
    }

    private static void readDesignSize(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designWidth = info.metaData.getInt("design_width", DEFAULT_DESIGN_WIDTH);
                designHeight = info.metaData.getInt("design_height", DEFAULT_DESIGN_HEIGHT);
            }
        } catch (Exception e) {
            // the defaults stay
        }
    }

    /** Screen pixels per design pixel (1 until init runs). */
    public static float getScale() {
        return scale;
    }

    public static int getDesignWidth() {
        return designWidth;
    }

    public static int getDesignHeight() {
        return designHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
}
