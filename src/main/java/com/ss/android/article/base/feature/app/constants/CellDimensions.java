package com.ss.android.article.base.feature.app.constants;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Sizes of the feed cells' images, icons and pop-ups, worked out once from the screen, and the
 * labels and icons the cells' image tags show.
 */
public final class CellDimensions {
    /**
     * Must stay first: the fields below are computed from it in declaration order. These are the
     * system's metrics, read once at class load.
     */
    private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    private static int dp(float value) {
        // The + 0.5 rounds to the nearest pixel: 15 dp at density 2.75 is 41.25, giving 41.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics) + 0.5f);
    }

    /**
     * The shorter side is used, so the sizes are the same in portrait and landscape.
     */
    private static final int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    private static final int padding = dp(15);

    // Full-width images: the screen width, and the width inside the cell's side paddings.
    public static final int screenImageWidth = screenWidth;
    /**
     * At 1080 px and density 3, padding is 45 and this is 1080 - 90 = 990.
     */
    public static final int fullImageWidth = screenWidth - 2 * padding;
    // Large images and large ads: full width at 16:9.
    public static final int largeWidth = fullImageWidth;
    /**
     * 990 * 9 / 16 = 556 with integer division.
     */
    public static final int largeHeight = largeWidth * 9 / 16;
    public static final int largeAdWidth = fullImageWidth;
    public static final int largeAdHeight = largeAdWidth * 9 / 16;
    // Three images side by side, 3:2 each.
    public static final int imageWidth = (fullImageWidth - 2 * dp(3)) / 3;
    public static final int imageHeight = imageWidth * 2 / 3;
    public static final int smallWidth = imageWidth;
    public static final int mediumImageWidth = imageWidth;
    public static final int mediumImageHeight = imageHeight;
    public static final int iconWidth = dp(40);
    public static final int iconHeight = dp(40);

    public static final int titleBarHeight = dp(44);
    public static final int popupIconMarginHorizontal = dp(15);
    public static final int popupIconOffsetX = dp(6);
    public static final int popupVerticalSpace = dp(5);
    public static final int actionDialogSpace = dp(8);
    public static final int popDialogBottomSpace = dp(8);

    // Image tags: no icon and no text, or the video label.
    public static final Drawable defaultIcon = null;
    public static final Drawable emptyDurationIcon = null;
    public static final String emptyLabel = "";
    public static final String videoLabel = "视频";

    private CellDimensions() {
    }
}
