package com.ss.android.article.base.utils;

import android.view.View;

import com.ss.android.essay.criticism.R;
import com.ss.android.image.model.ImageInfo;

import java.util.Locale;

/**
 * Helpers of the feed's images. An image view keeps the image it is still to show under the tag
 * R.id.bj until the image is loaded into it; sizes follow the image's aspect. Also the flags the
 * detail and favourite screens leave for the lists (favour changed, favourites kept, ...).
 */
public final class FeedImageUtils {
    /**
     * Process-wide static flags. They stay set until some code clears them.
     */
    public static boolean favorChanged;
    public static boolean favorKept;
    public static boolean lastFavorState;
    public static boolean detailOpened;
    public static boolean relatedClicked;

    private FeedImageUtils() {
    }

    public static void bindImage(View view, ImageInfo info) {
        if (view != null) {
            // Replaces any image already bound, and null clears it.
            view.setTag(R.id.bj, info);
        }
    }

    public static void setImageInfo(View view, ImageInfo info) {
        bindImage(view, info);
    }

    public static ImageInfo getImageInfo(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(R.id.bj);
        // A tag of any other type under this id reads as no image.
        return tag instanceof ImageInfo ? (ImageInfo) tag : null;
    }

    public static ImageInfo getBoundImage(View view) {
        return getImageInfo(view);
    }

    /**
     * Same as binding null, as is resetImage.
     */
    public static void unbindImage(View view) {
        bindImage(view, null);
    }

    public static void resetImage(View view) {
        bindImage(view, null);
    }

    private static boolean hasSize(ImageInfo info) {
        return info != null && info.mWidth > 0 && info.mHeight > 0;
    }

    /**
     * Height of the image shown across the screen, less the side spacing when the cell has it;
     * 0 when the image has no size.
     */
    public static int getImageHeight(ImageInfo info, int screenWidth, boolean withSpacing, int spacing) {
        if (!hasSize(info)) {
            return 0;
        }
        int width = withSpacing ? screenWidth - 2 * spacing : screenWidth;
        // For example, screen 1080, spacing 15 and a 600x400 image give (1080 - 30) * 400 / 600 =
        // 700. Integer division rounds down.
        return width * info.mHeight / info.mWidth;
    }

    /**
     * Height of a video's image across the screen: 16:9, or the image's own aspect for an ad.
     */
    public static int computeImageHeight(ImageInfo info, int screenWidth, boolean adCell, int sizeMode) {
        if (adCell && hasSize(info)) {
            return screenWidth * info.mHeight / info.mWidth;
        }
        // For example, a width of 1080 gives 607.
        return screenWidth * 9 / 16;
    }

    /**
     * Height of the image at the width by its aspect, or the given height when the image has no
     * size or the aspect is not kept.
     */
    public static int calcImageHeight(ImageInfo info, int width, boolean keepAspect, int defaultHeight) {
        if (keepAspect && hasSize(info)) {
            return width * info.mHeight / info.mWidth;
        }
        return defaultHeight;
    }

    /**
     * Seconds as "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatDuration(long seconds) {
        // A negative input shows as 00:00.
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        // Minutes are two digits under an hour, so 75 gives "01:15". 3725 gives "1:02:05".
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
