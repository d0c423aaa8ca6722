package com.bytedance.frameworks.baselib.network.http.util;

/** Told how far a download is, in percent, with the key of what is downloaded. */
public interface ProgressCallback<T> {
    /**
     * progress is a percentage; key tells apart what is being downloaded.
     */
    void onProgress(int progress, T key);
}
