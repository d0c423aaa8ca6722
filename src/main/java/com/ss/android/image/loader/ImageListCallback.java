/*
 * Callback receiving a list of ImageInfo together with an int type.
 */
package com.ss.android.image.loader;

import com.ss.android.image.model.ImageInfo;

import java.util.List;

public interface ImageListCallback {
    void onImagesReady(List<ImageInfo> imageList, int type);
}
