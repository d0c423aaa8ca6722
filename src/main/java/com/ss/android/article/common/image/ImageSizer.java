/*
 * Sizes image boxes for display by rewriting the width and height of a mutable Size in place. Each
 * fitting method first takes the image's aspect ratio from aspectRatio, then chooses a size band
 * from it. fitToDefaultBounds uses fixed bounds computed once from the screen width when the class
 * loads. The other two methods read the current display metrics on each call and subtract a
 * caller-given padding. Loading the class needs the application context from AppBase to be
 * available already.
 */
package com.ss.android.article.common.image;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ss.android.newmedia.AppBase;

public final class ImageSizer {
    private static final int minWidth;
    private static final int maxWidth;

    /**
     * Sets a box of at most maxWidth per side. With a 1080-pixel screen, maxWidth is 540 and
     * minWidth is 180. A 100x400 image has ratio 0.25 and becomes 180 wide and min(720, 540) = 540
     * tall. A 200x400 image (ratio 0.5) becomes 270x540, and a 400x200 image becomes 540x270.
     */
    public static void fitToDefaultBounds(Size size) {
        float ratio = aspectRatio(size);
        if(ratio < 0.33333334F) {
            size.width = minWidth;
            size.height = Math.min((int)((float)size.width / ratio), maxWidth);
        } else if(ratio < 1.0F) {
            size.height = maxWidth;
            size.width = (int)(ratio * (float)size.height);
        } else {
            size.width = maxWidth;
            size.height = (int)((float)size.width / ratio);
        }

    }

    /**
     * Picks one of four bands by ratio and sizes against availableWidth. For example, with
     * availableWidth 1000: a very tall image gets 500x750. A portrait image gets height 500 and a
     * width from its own proportions. A landscape image below 3:1 gets width 500 and a scaled
     * height. A wider image gets 750x500.
     */
    public static void fitToScreenWidth(Size size, int padding) {
        int width = size.width;
        int height = size.height;
        android.util.DisplayMetrics displayMetrics = AppBase.getAppContext().getResources().getDisplayMetrics();
        int availableWidth = displayMetrics.widthPixels - padding;
        float ratio = aspectRatio(size);


        if(ratio < 0.33333334F) {
            size.width = (int)((double)availableWidth/2.0D);
            size.height = (int) ((double) availableWidth * 3.0D / 4.0D);
        } else if(ratio < 1.0F) {
            size.height = (int)((double)availableWidth/2.0D);
            // Uses the original width and height (a zero height counts as maxWidth) so the box keeps the image's shape.
            size.width = (int)((double)width/(height != 0 ? height : maxWidth) * size.height);
        } else if(ratio < 3F) {
            // The ratio is at least 1 in this branch, so the original width is nonzero and the
            // division below is defined.
            size.width = (int)((double)availableWidth/2.0D);
            size.height = (int)((double)height/width * size.width);
        } else {
            size.height = (int)((double)availableWidth/2.0D);
            size.width = (int)((double)availableWidth * 3.0D / 4.0D);
        }
    }

    /**
     * Scales the image to fill the available width while keeping its proportions.
     */
    public static void fitWidthToScreen(Size size, int padding) {
        int width = size.width;
        int height = size.height;
        android.util.DisplayMetrics displayMetrics = AppBase.getAppContext().getResources().getDisplayMetrics();
        int availableWidth = displayMetrics.widthPixels - padding;
        int screenHeight = displayMetrics.heightPixels;
        size.width = availableWidth;
        size.height = (int)((double)availableWidth/width*height);
        // When the scaled height reaches the screen height, a fixed 2:3 box at two-thirds width is
        // used instead. With availableWidth 900 and a 1600-pixel screen, a 300x600 image would be
        // 1800 tall, so it becomes 600x900.
        if(size.height >= screenHeight) {
            size.width = (int)((double) availableWidth * 2.0D / 3.0D);
            size.height = (int)(size.width * 1.5);
        }

    }

    /**
     * Returns width divided by height. A zero height is replaced by maxWidth, so a 0-height image
     * gives a ratio near 0 instead of dividing by zero.
     */
    public static float aspectRatio(Size size) {
        return (float)size.width / (float)(size.height != 0?size.height:maxWidth);
    }

    static {
        // Measured once when the class loads: maxWidth is half and minWidth is a sixth of the
        // default display width in pixels.
        Display display = ((WindowManager)AppBase.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        maxWidth = metrics.widthPixels / 2;
        minWidth = metrics.widthPixels / 6;
    }

    public static final class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
