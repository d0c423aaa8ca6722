package com.ss.android.common.app;

/**
 * The image settings of the current page: quality, load mode and size.
 */
public final class ImageSettings {
    public static int quality;
    public static int mode;
    public static int size;

    private ImageSettings() {
    }

    /**
     * Static and unsynchronized, so the last call wins for every reader.
     */
    public static void init(int imageQuality, int imageMode, int imageSize) {
        quality = imageQuality;
        mode = imageMode;
        size = imageSize;
    }
}
