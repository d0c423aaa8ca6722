package com.ss.android.essay.base;

import android.content.Context;

import com.ss.android.newmedia.ImageDownloader;

/** The image source of the essay lists (their avatars and pictures). */
public class ImageProvider extends ImageDownloader {
    /**
     * Adds nothing to ImageDownloader. It only gives the essay lists a type of their own.
     */
    public ImageProvider(Context context) {
        super(context);
    }
}
