package com.bytedance.common.plugin.interfaces.videocache;

import android.content.Context;

/** The video cache plugin: a local proxy server that pre-downloads and serves video data. */
public interface IVideoCache {
    void startProxyServer(Context context, IReportCallback callback);

    /**
     * urls may be empty; varargs then passes an empty array, not null.
     */
    String proxyUrl(String landingUrl, String... urls);

    void preDownload(String landingUrl, String... urls);

    void preLoad(int loadType, String url, String... params);

    void cancelPreDownload();

    void clearCache();
}
