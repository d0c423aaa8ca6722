/*
 * Downloads splash ad creatives and app entry images before they are shown, adds the ids of those
 * that loaded to manager.preloadIds, and then saves the manager's local cache. For each splash ad,
 * the current network type is mapped to a bit and tested against the ad's predownload mask. Static
 * ads (splashType 0) download their image, plus their interval creatives on Wi-Fi, while other
 * types download their video only on Wi-Fi. App entries are then downloaded one by one, and on a
 * slow network this stops after the first success.
 */
package com.ss.android.splashad;

import android.support.a.a.AppHelpers;

import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.ImageCache;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.cache.VideoDiskCache;

import java.util.HashSet;
import java.util.List;

final class AdPreloadTask extends SplashAdManager.WorkerThread {
    private SplashAdManager manager;
    /**
     * Raw list, cast to SplashAdManager.SplashAd in doWork.
     */
    private List bindings;
    private VideoDiskCache filter;
    private ImageCache imageCache;
    /**
     * Raw list, cast to SplashAdManager.AppEntry in doWork.
     */
    private List imageInfos;

    AdPreloadTask(final SplashAdManager manager, final List bindings, final VideoDiskCache filter, final ImageCache imageCache, final List imageInfos) {
        super((byte) 0);
        this.manager = manager;
        this.bindings = bindings;
        this.filter = filter;
        this.imageCache = imageCache;
        this.imageInfos = imageInfos;
    }

    @Override
    public final void doWork() {
        // Created here when absent so the adds below never meet null.
        if (null == manager.preloadIds) {
            manager.preloadIds = new HashSet<Long>();
        }

        int preloadSplashAdNum = 0;
        for (SplashAdManager.SplashAd entry : (List<SplashAdManager.SplashAd>) bindings) {
            // Read again for each ad, so a network change during the loop affects the ads that
            // follow.
            final NetworkType networkType = NetworkUtils.getNetworkType(manager.context);
            final boolean isWifi = networkType == NetworkType.WIFI;
            // Types not listed keep 0, which matches no predownload bit. For example, predownload
            // 5 (1|4) allows Wi-Fi and 3G but not 2G (8).
            int nt = 0;
            switch (networkType) {
                case WIFI:
                    nt = 1;
                    break;
                case MOBILE_3G:
                    nt = 4;
                    break;
                case MOBILE_2G:
                    nt = 8;
                    break;
                case MOBILE:
                    nt = 16;
                    break;
            }
            if ((nt & entry.predownload) > 0) {
                if (entry.splashType == 0) {
                    // 静态
                    boolean splashImageSuccessed = manager.downloadImage(imageCache, entry.image);
                    if (splashImageSuccessed) {
                        manager.preloadIds.add(entry.id);
                    }

                    // Interval creatives are fetched only on Wi-Fi, and a success records the
                    // parent entry's id, not the creative's.
                    if (isWifi && (!entry.intervalCreatives.isEmpty())) {
                        for (SplashAdManager.SplashAd splashAd : entry.intervalCreatives) {
                            if ((splashAd != null) && (splashAd.isValid())) {
                                if (manager.downloadImage(imageCache, splashAd.image)) {
                                    manager.preloadIds.add(entry.id);
                                }
                            }
                        }
                    }

                    if (splashImageSuccessed) {
                        ++preloadSplashAdNum;
                    }

                    // On Wi-Fi every ad is tried. Off Wi-Fi the loop ends at the first static ad
                    // whose image loaded, and a failed one lets the next ad be tried.
                    if (isWifi) {
                        continue;
                    } else if (preloadSplashAdNum <= 0) {
                        continue;
                    }
                } else if (isWifi) {
                    // A non-static ad that matches off Wi-Fi skips this branch and reaches the
                    // break, which ends the splash loop.
                    if (manager.downloadVideo(filter, imageCache, entry)) {
                        preloadSplashAdNum++;
                        manager.preloadIds.add(entry.id);
                    }
                    continue;
                }
                break;
            } else {
                // Ads the current network may not download get no download; fillImagePath is
                // called with their type, video and cache instead.
                SplashAdManager.fillImagePath(entry.splashType, entry.video, filter);
                continue;
            }
        }

        int preloadAppEntryNum = 0;
        for (SplashAdManager.AppEntry entry : (List<SplashAdManager.AppEntry>) imageInfos) {
            // Checked again for each entry, like the network type above.
            boolean fast = NetworkUtils.isFastNetwork(manager.context);
            ImageInfo img = null;
            if (!AppHelpers.isEmpty(entry.url)) {
                // An empty url leaves img null, and null is what is passed to downloadImage.
                img = new ImageInfo(entry.url, null);
            }

            if (manager.downloadImage(imageCache, img)) {
                // ruleId is widened to long so it shares the id set with splash ad ids.
                manager.preloadIds.add((long) entry.ruleId);
                ++preloadAppEntryNum;
            }

            // on a slow network stop after the first successful download
            if (!fast && preloadAppEntryNum > 0) {
                break;
            }
        }

        // Runs after both loops, including when the splash loop ends early at a break.
        manager.saveLocalCache();
    }
}
