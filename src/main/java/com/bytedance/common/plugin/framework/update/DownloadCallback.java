/*
 * Callback for a plugin download that reports response headers (size and ETag), progress ticks and
 * status changes.
 */
package com.bytedance.common.plugin.framework.update;

/**
 * download callback
 */
public interface DownloadCallback {
    public void onResponseHeaders(String pluginName, int size, String etag);

    public void onProgress();

    public void onStatusChanged(String pluginName, DownloadStatus status);
}
