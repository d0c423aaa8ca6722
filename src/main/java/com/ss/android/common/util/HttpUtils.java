/*
 * Forwards a raw-byte POST to NetworkUtils.postData, so its optional gzip step, common query
 * params and size-limited response read all apply unchanged.
 */
package com.ss.android.common.util;

/**
 * Posts raw bytes through the app's HTTP layer.
 */
public final class HttpUtils {
    private HttpUtils() {
    }

    public static String postBytes(int maxLength, String url, byte[] data,
                                   com.bytedance.common.utility.NetworkUtils.CompressType compress,
                                   String contentType) throws Exception {
        return NetworkUtils.postData(maxLength, url, data, compress, contentType);
    }
}
