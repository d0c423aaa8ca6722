/*
 * Keeps one shared CDN speed-test state and uses it to reorder a video's candidate URLs. A
 * main-thread Handler message starts a background SSCdnTachometerTask on the current
 * SSCdnCacheItem. The task reports back through onTachometerFinish, which clears the in-progress
 * flag so a later run can start. scoreVideoInfoUrls and getIpUrl read the same cache item. When
 * that item has expired, they queue a new test instead of using it, and a change of Wi-Fi SSID
 * replaces the item before the next test.
 */
package com.ss.android.article.base.feature.video.cdn.cdn;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.video.cdn.cdnOptimize.ISSCdnTachometerCallback;
import com.ss.android.article.base.feature.video.cdn.cdnOptimize.SSCdnTachometerTask;
import com.ss.android.article.base.feature.video.cdn.data.SSCdnCacheItem;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppBase;
import com.ss.ttvideoengine.b.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SSCdnIpConnect implements ISSCdnTachometerCallback {
    /**
     * Lazily created by inst(); the constructor runs init(), so building the singleton already
     * queues the first speed test.
     */
    private static SSCdnIpConnect instance = null;

    private Context applicationContext = null;
    /**
     * Holds the measured CDN data for the current network; it is replaced wholesale by
     * resetCacheItem() and read by both URL-scoring methods.
     */
    private SSCdnCacheItem cacheItem = null;

    private static final String TAG = "CdnTachometer";
    private static final int CDN_URL_TEST_START_TIME = 10 * 1000;
    private static final int CDN_URL_TEST_START = 10001;

    /**
     * Bound to the main looper, so startTachometerCdnList runs on the same thread AsyncTask uses
     * for onPostExecute, keeping the isTachometering flag changes on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == CDN_URL_TEST_START) {
                inst().startTachometerCdnList();
            }
        }
    };

    private SSCdnIpConnect() {
        init();
    }

    /**
     * Double-checked creation: the outer check avoids locking once built, the inner check stops
     * two racing callers from each constructing an instance.
     */
    public static SSCdnIpConnect inst() {
        if (instance == null) {
            synchronized (SSCdnIpConnect.class) {
                if (instance == null) {
                    instance = new SSCdnIpConnect();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when no network is available, Wi-Fi is off, or the Wi-Fi lookup throws. Callers
     * treat null as "do not compare networks".
     */
    private static String getNetIdentifier(Context weakRefContext) {
        String ssid = null;
        if (NetworkUtils.isNetworkAvailable(weakRefContext)) {
            try {
                WifiManager wifiManager = (WifiManager) weakRefContext
                        .getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    return ssid;
                }
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                ssid = connectionInfo.getSSID();
            } catch (Exception e) {
            } catch (Error e) {
            }
        }
        return ssid;
    }

    private void reSetTachometerCdnList() {
        // Skips queuing when a start message is already pending, so repeated expired lookups
        // collapse into one test run.
        if (!handler.hasMessages(CDN_URL_TEST_START)) {
            // sendEmptyMessageAtTime takes an absolute uptimeMillis value, so this message is due
            // once system uptime reaches ten seconds, not ten seconds from now.
            handler.sendEmptyMessageAtTime(CDN_URL_TEST_START, CDN_URL_TEST_START_TIME);
        }
    }

    /**
     * Returns null when there is no cache, it cannot score, or its data has expired, and the
     * expired case also queues a new test; otherwise it returns an empty string. The url argument
     * is not read.
     */
    public String getIpUrl(String url) {
        String newUrl = null;
        if (cacheItem != null && cacheItem.canSocreUrls()) {
            if (cacheItem.isLossEfficacy()) {
                reSetTachometerCdnList();
            } else {
                newUrl = "";
            }
        }

        return newUrl;
    }

    public void init() {
        resetCacheItem();
        applicationContext = AppBase.getInstance().getApplicationContext();
        handler.sendEmptyMessageAtTime(CDN_URL_TEST_START, CDN_URL_TEST_START_TIME);
    }

    public void resetCacheItem() {
        cacheItem = new SSCdnCacheItem();
        cacheItem.extractFields(null);
    }

    /**
     * Sorts in place by ascending rank, lowest first; Collections.sort is stable, so equal ranks
     * keep their input order, and lists of zero or one item are left alone.
     */
    private void sortList(ArrayList<SortItem> array) {
        if (array != null && array.size() > 1) {
            Collections.sort(array, new Comparator<SortItem>() {
                public int compare(SortItem l, SortItem r) {
                    return l.rank > r.rank ? 1 : (l.rank < r.rank ? -1 : 0);
                }
            });
        }
    }

    /**
     * Pairs a candidate URL with the score cacheItem.scoreUrl gave it, so the list can be sorted
     * and the URLs written back.
     */
    static class SortItem {
        public String url;
        public int rank;

        public SortItem(String url, int rank) {
            this.url = url;
            this.rank = rank;
        }
    }


    /**
     * Reorders the video's candidate URLs b_3, c, d, e in place, lowest score first, when the
     * video IP setting is on, the network is up and the cache can score. Expired data queues a
     * retest and leaves the URLs unchanged.
     */
    public void scoreVideoInfoUrls(d videoInfo) {
        if (AppSettings2.inst().getSettings().isOpenVideoIpEnable() && videoInfo != null && NetworkUtils.isNetworkAvailable(applicationContext) &&
                cacheItem != null && cacheItem.canSocreUrls()) {
            if (cacheItem.isLossEfficacy()) {
                reSetTachometerCdnList();
            } else {
                ArrayList<SortItem> rank = new ArrayList<>();

                // Only a leading run of non-empty fields is ranked: a blank field ends the chain,
                // so with b_3 and d set but c empty nothing moves, and a lone b_3 is never
                // touched. Example: ranks b_3=5, c=2, d=7 sort to c, b_3, d, so b_3 gets the old c
                // and c gets the old b_3.
                if (!TextUtils.isEmpty(videoInfo.b_3)) {
                    int url1Rank = cacheItem.scoreUrl(videoInfo.b_3);
                    rank.add(new SortItem(videoInfo.b_3, url1Rank));

                    if (!TextUtils.isEmpty(videoInfo.c)) {
                        int url2Rank = cacheItem.scoreUrl(videoInfo.c);
                        rank.add(new SortItem(videoInfo.c, url2Rank));

                        if (!TextUtils.isEmpty(videoInfo.d)) {
                            int url3Rank = cacheItem.scoreUrl(videoInfo.d);
                            rank.add(new SortItem(videoInfo.d, url3Rank));

                            if (!TextUtils.isEmpty(videoInfo.e)) {
                                int url4Rank = cacheItem.scoreUrl(videoInfo.e);
                                rank.add(new SortItem(videoInfo.e, url4Rank));
                                sortList(rank);
                                videoInfo.b_3 = rank.get(0).url;
                                videoInfo.c = rank.get(1).url;
                                videoInfo.d = rank.get(2).url;
                                videoInfo.e = rank.get(3).url;
                            } else {
                                sortList(rank);
                                videoInfo.b_3 = rank.get(0).url;
                                videoInfo.c = rank.get(1).url;
                                videoInfo.d = rank.get(2).url;
                            }
                        } else {
                            sortList(rank);
                            videoInfo.b_3 = rank.get(0).url;
                            videoInfo.c = rank.get(1).url;
                        }
                    }
                }
            }
        }
    }

    public void startTachometerCdnList() {
        // isTachometering blocks a second run while one is in flight; onTachometerFinish clears
        // it.
        if (cacheItem != null && !cacheItem.isTachometering) {
            LogUtil.debugWithTag(TAG, "startTachometerCdnList()");

            long currentTime = System.currentTimeMillis();
            String netIdentifier = getNetIdentifier(applicationContext);
            boolean bIsNetChanged = false;
            // The identifier is the Wi-Fi SSID from getNetIdentifier; a null on either side never
            // counts as a change, so the cache is kept.
            if (cacheItem.identifier != null && netIdentifier != null) {
                if (!cacheItem.identifier.equals(netIdentifier)) {
                    resetCacheItem();
                    bIsNetChanged = true;
                }
            }

            // A test starts only while a network is available and when the network changed, no
            // test has run yet (lastTachometerTime of 0), or the data has expired.
            if (NetworkUtils.isNetworkAvailable(applicationContext) &&
                    (bIsNetChanged || cacheItem.lastTachometerTime == 0 || cacheItem.isLossEfficacy() )) {

                // Set before execute() so calls made before the task finishes see a run in
                // progress, and the stored identifier becomes what the next call compares against.
                cacheItem.lastTachometerTime = currentTime;
                cacheItem.identifier = netIdentifier;
                cacheItem.isTachometering = true;
                (new SSCdnTachometerTask(this, cacheItem)).execute();
            }
        }
    }

    @Override
    public void onTachometerFinish(boolean result) {
        // Acts on whichever cache item is current when the task ends, which after a reset is not
        // the item the task measured.
        if (cacheItem != null) {
            cacheItem.isTachometering = false;
            cacheItem.isSuccess = result;
        }
    }
}
