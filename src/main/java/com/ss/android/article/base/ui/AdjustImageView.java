/*
 * ImageView that resizes itself to the screen width whenever a bitmap is set, keeping the image's
 * aspect ratio. updateSize records the bitmap's size, but defers that until initState marks
 * construction as finished. setImageBitmap then writes the scaled size into the layout params.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AdjustImageView extends ImageView {

    private int imageHeight;
    private int imageWidth;
    private Bitmap bitmap;

    private boolean sizeReady = false;
    private boolean pendingMeasure = false;

    public AdjustImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState();
    }

    public AdjustImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustImageView(Context context) {
        super(context);
        initState();
    }

    /**
     * Runs at the end of each constructor and replays an updateSize call that arrived while
     * sizeReady was still false.
     */
    private void initState() {
        sizeReady = true;
        if (pendingMeasure) {
            updateSize();
            pendingMeasure = false;
        }
    }

    private void updateSize() {
        if (!sizeReady) {
            pendingMeasure = true;
            return;
        }
        if (bitmap != null) {
            imageHeight = bitmap.getHeight();
            imageWidth = bitmap.getWidth();
            invalidate();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        bitmap = bm;
        updateSize();
        // This is the display width in pixels, not the view's own width.
        int viewWidth = getResources().getDisplayMetrics().widthPixels;

        if (viewWidth <= 0) {
            return;
        }

        int newHeight = imageHeight;
        int newWidth = imageWidth;


        // Scales to the screen width, unless that makes the height exceed it; then the height is
        // scaled to the screen width instead. On a 1080-pixel screen, 540×270 becomes 1080×540 and
        // 500×1000 becomes 540×1080. With a zero dimension the stored sizes are used unscaled.
        if (imageHeight != 0 && imageWidth != 0) {
            double ratio = viewWidth / (double) imageWidth;
            if (imageHeight * ratio > viewWidth) {
                ratio = viewWidth / (double) imageHeight;
            }
            newHeight = (int) (imageHeight * ratio);
            newWidth = (int) (imageWidth * ratio);
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = newWidth;
        params.height = newHeight;
        setLayoutParams(params);
    }

}
