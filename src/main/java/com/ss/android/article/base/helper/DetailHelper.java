package com.ss.android.article.base.helper;

import android.content.Context;

import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.image.model.ImageInfo;

/**
 * Helpers of the detail pages: the feed position the detail was opened from (-1 when none), the
 * favourite flag the feed reads back, the video header's size and type label.
 */
public final class DetailHelper {
    /**
     * Static, so all detail pages share it.
     */
    public static int feedPosition = -1;
    public static boolean favoriteChanged;

    private DetailHelper() {
    }

    /**
     * Label of the video's type: live videos (type 1) are labelled, others are not.
     */
    public static String getVideoTypeText(int videoType) {
        return videoType == 1 ? "直播" : "";
    }

    /**
     * Height of the video image across the screen by its aspect (16:9 without a size), at most
     * the screen height unless unbounded.
     */
    public static int getVideoHeight(ImageInfo image, int screenWidth, boolean unbounded, int screenHeight) {
        // A 640x360 image on a 1080-wide screen gives 1080 * 360 / 640 = 607. Without a size, 1080
        // * 9 / 16 = 607. Integer division rounds down.
        int height = image != null && image.mWidth > 0 && image.mHeight > 0
                ? screenWidth * image.mHeight / image.mWidth : screenWidth * 9 / 16;
        // A screenHeight of 0 or below means no bound.
        if (!unbounded && screenHeight > 0 && height > screenHeight) {
            height = screenHeight;
        }
        return height;
    }

    /**
     * The feed cell changed (a sub item was read): its row in the cache is written again.
     */
    public static void updateCell(Context context, CellRef cell, int index) {
        // Without a context or a cell nothing is written.
        if (context != null && cell != null) {
            ArticleDbHelper.getInstance(context).saveCell(cell);
        }
    }
}
