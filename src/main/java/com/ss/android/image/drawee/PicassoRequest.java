package com.ss.android.image.drawee;

import android.net.Uri;

import com.ss.android.image.Image;

/**
 * What a Picasso drawee loads: the uri, the size to decode to (0: as is) and, for a gif, the
 * image it comes from.
 */
public final class PicassoRequest {
    /**
     * All fields are final, so a request never changes once made.
     */
    public final Uri uri;
    public final int width;
    public final int height;
    public final Image image;

    public PicassoRequest(Uri uri, int width, int height, Image image) {
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.image = image;
    }

    @Override
    public String toString() {
        // The size shows only when width > 0: width 100 and height 80 append " 100x80".
        return "PicassoRequest{" + uri + (width > 0 ? " " + width + "x" + height : "") + "}";
    }
}
