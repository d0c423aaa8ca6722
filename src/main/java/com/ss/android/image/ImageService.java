package com.ss.android.image;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.bytedance.frameworks.baselib.network.http.util.ProgressCallback;

/**
 * Downloads images into the image cache and keeps the cache trimmed. A download tries the urls of
 * the url list in order (the uri when it is a url), writes "<fileKey>.dat" into destDir (into
 * fallbackDir when destDir cannot be written) and returns whether the file is there.
 */
public interface ImageService {
    /**
     * Empties the image cache; 0 means it could not run.
     */
    int clearCache(int type, boolean wait);

    /**
     * Deletes the oldest files until the cache fits its limit and returns how many it deleted.
     */
    int trimCache(ImageCache imageCache);

    /**
     * The time last stored by setLastCleanTime.
     */
    long getLastCleanTime(Context context);

    void setLastCleanTime(Context context, long time);

    boolean downloadImage(Context context, int maxSize, String uri, String urlList, String destDir,
                          String fallbackDir, String fileKey, ProgressCallback<String> listener,
                          HttpHelper httpImpl) throws Throwable;

    /**
     * A non-empty resultFilename replaces <fileKey>.dat as the file name.
     */
    boolean downloadImage(Context context, int maxSize, String uri, String urlList, String destDir,
                          String fallbackDir, String fileKey, ProgressCallback<String> listener,
                          String resultFilename, HttpHelper httpImpl) throws Throwable;

    /**
     * tag labels the download in place of fileKey.
     */
    boolean downloadImageWithTag(Context context, int maxSize, String uri, String urlList, String destDir,
                                 String fallbackDir, String fileKey, ProgressCallback<String> listener,
                                 String tag, HttpHelper httpImpl) throws Throwable;

    boolean isImageCached(String key);

    int resolvePlaceholderResId(int resId, boolean cacheEnabled);
}
