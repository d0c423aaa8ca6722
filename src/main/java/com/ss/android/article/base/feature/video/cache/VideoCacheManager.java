/*
 * Forwards video cache and proxy calls to the object behind LiteProxy when it implements
 * IVideoCache, and otherwise makes each call a no-op. The adapter is resolved once, in the private
 * constructor of the lazily created singleton, so it is never looked up again afterwards.
 */
package com.ss.android.article.base.feature.video.cache;

import android.content.Context;

import com.bytedance.common.plugin.faces.LiteProxy;
import com.bytedance.common.plugin.interfaces.videocache.IReportCallback;
import com.bytedance.common.plugin.interfaces.videocache.IVideoCache;

public class VideoCacheManager implements IVideoCache {
    private IVideoCache mVideoCacheAdapter = null;
    private static volatile VideoCacheManager sInstance;

    /**
     * Any Throwable while reaching LiteProxy is printed and leaves the adapter null, which turns
     * forwarding off instead of crashing.
     */
    private VideoCacheManager () {
        try {
            LiteProxy pluginServer = LiteProxy.inst();
            if (pluginServer instanceof IVideoCache) {
                mVideoCacheAdapter = (IVideoCache) pluginServer;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static VideoCacheManager inst() {
        if (sInstance == null) {
            synchronized (VideoCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoCacheManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void cancelPreDownload() {
        if (mVideoCacheAdapter != null) {
            mVideoCacheAdapter.cancelPreDownload();
        }
    }

    @Override
    public void clearCache() {
        if (mVideoCacheAdapter != null) {
            mVideoCacheAdapter.clearCache();
        }
    }

    @Override
    public void preDownload(String videoIds, String... urls) {
        if (mVideoCacheAdapter != null) {
            mVideoCacheAdapter.preDownload(videoIds, urls);
        }
    }

    /**
     * logPb is passed through unchanged; VideoCacheController supplies its cache key here.
     */
    @Override
    public void preLoad(int capacity, String logPb, String... urls) {
        if (mVideoCacheAdapter != null) {
            mVideoCacheAdapter.preLoad(capacity, logPb, urls);
        }
    }

    @Override
    public String proxyUrl(String vid, String... videoModel) {
        if (mVideoCacheAdapter != null) {
            return mVideoCacheAdapter.proxyUrl(vid, videoModel);
        }
        // Without an adapter, the first URL is returned unproxied: proxyUrl(vid, u1, u2) gives u1,
        // and no URLs give an empty string.
        if (videoModel != null && videoModel.length > 0) {
            return videoModel[0];
        }
        return "";
    }

    @Override
    public void startProxyServer(Context context, IReportCallback reportCallback) {
        if (mVideoCacheAdapter != null) {
            mVideoCacheAdapter.startProxyServer(context, reportCallback);
        }
    }

}
