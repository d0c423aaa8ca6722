package com.ss.android.image.model;

/**
 * One url of an image's url list.
 */
public class ImageUrl {
    public final String url;

    public ImageUrl(String url) {
        // The url is kept as given; null or empty is not rejected.
        this.url = url;
    }
}
