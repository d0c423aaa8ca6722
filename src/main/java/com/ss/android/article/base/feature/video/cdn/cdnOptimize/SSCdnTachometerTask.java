/*
 * Measures CDN addresses in the background. For each host in a cache item, it resolves the domain
 * to IP addresses and probes every address through SSCdnTachometerUtil. Timings and ranks are
 * written in place on the host and IP items from the worker thread. Back on the main thread, it
 * reports the result to the callback and, on success, logs the cache's summary as a video_cdn
 * event.
 */
package com.ss.android.article.base.feature.video.cdn.cdnOptimize;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.common.monitor.EventLogger;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.video.cdn.data.SSCdnCacheItem;
import com.ss.android.article.base.feature.video.cdn.data.SSCdnHostItem;
import com.ss.android.article.base.feature.video.cdn.data.SSCdnIpItem;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class SSCdnTachometerTask extends AsyncTask<SSCdnCacheItem, Integer, Boolean> {
    private static final String TAG = "CdnTachometer";

    private static final String TYPE_VIDEO_CDN = "video_cdn";

    /**
     * Held weakly so a pending task does not keep the callback alive.
     */
    private WeakReference<ISSCdnTachometerCallback> weakRefCdnTachometer = null;
    private SSCdnCacheItem cacheItem = null;

    public SSCdnTachometerTask(ISSCdnTachometerCallback callback, SSCdnCacheItem cacheItem) {
        this.weakRefCdnTachometer = new WeakReference<ISSCdnTachometerCallback>(callback);
        this.cacheItem = cacheItem;
    }

    @Override
    protected Boolean doInBackground(SSCdnCacheItem... params) {
        boolean isSuccess = false;

        if (cacheItem != null && cacheItem.hostItemArrayList != null && cacheItem.hostItemArrayList.size() != 0) {
            for (SSCdnHostItem hostItem : cacheItem.hostItemArrayList) {
                if (TextUtils.isEmpty(hostItem.cdnDomain) == false) {
                    LogUtil.debugWithTag(TAG, "host: " + hostItem.cdnDomain);
                    // Each run replaces the host's IP list, so results from an earlier run are
                    // discarded.
                    hostItem.cdnIPArrayList = new ArrayList<SSCdnIpItem>();
                    try {
                        long startTime = System.currentTimeMillis();
                        // A failed lookup jumps to the catch, leaving cdnGetIPCostTime unchanged
                        // and the IP list empty.
                        InetAddress[] cdnArray = InetAddress.getAllByName(hostItem.cdnDomain);
                        long endTime = System.currentTimeMillis();
                        hostItem.cdnGetIPCostTime = endTime - startTime;
                        if (cdnArray != null) {
                            for (InetAddress address : cdnArray) {
                                SSCdnIpItem ipItem = new SSCdnIpItem();
                                ipItem.ipHostName = hostItem.cdnDomain;
                                ipItem.ipAddress = address.getHostAddress();
                                ipItem.ipCdnUrl = hostItem.cdnUrl;
                                // Blocks for two probe attempts per address, each bounded by a 3 s
                                // connect and 3 s read timeout, so run time grows with the number
                                // of addresses.
                                SSCdnTachometerUtil.fetchVideoResponseData(ipItem);
                                Log.d(TAG, "  " + ipItem.ipAddress + " : " + ipItem.ipCostTime);
                                ipItem.setIpRank();
                                hostItem.cdnIPArrayList.add(ipItem);
                            }
                        }
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }

                    // Ranked even when resolution failed, using whatever IP items were collected.
                    hostItem.setHostRank();
                }
            }

            // Success only means there was at least one host to process; it does not depend on any
            // lookup or probe succeeding.
            isSuccess = true;
        }

        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (weakRefCdnTachometer != null && weakRefCdnTachometer.get() != null) {
            weakRefCdnTachometer.get().onTachometerFinish(aBoolean);
        }

        // The event is sent only for a successful run whose summary is non-null.
        if (aBoolean && cacheItem != null && cacheItem.log() != null) {
            EventLogger.onEvent(TYPE_VIDEO_CDN, cacheItem.log());
        }
    }
}
