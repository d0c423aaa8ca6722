/*
 * Downloads the image of each non-null ad in a list, and of each valid interval ad nested under
 * it, into the image cache on its own thread. RefreshAdManager.preloadImages starts it, and
 * TaskThread.run wraps execute so any throwable silently ends the loop.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.ss.android.image.ImageCache;

import java.util.List;

final class AdImagePreloadTask extends RefreshAdManager.TaskThread {
    private List              ads;
    private ImageCache        imageCache;
    private RefreshAdManager manager;

    AdImagePreloadTask(RefreshAdManager manager2, List ads2, ImageCache imageCache2) {
        manager = manager2;
        ads = ads2;
        imageCache = imageCache2;
    }

    @Override
    public final void execute() {
        // The list arrives raw; an element that is not a RefreshAd throws ClassCastException,
        // which TaskThread.run swallows, skipping the rest.
        for (RefreshAdManager.RefreshAd ad : (List<RefreshAdManager.RefreshAd>) ads) {
            if (ad != null) {
                manager.cacheImage(imageCache, ad.imageInfo);
                if (!ad.intervalAds.isEmpty()) {
                    for (RefreshAdManager.RefreshAd intervalAd : ad.intervalAds) {
                        if (intervalAd != null && intervalAd.isValid()) {
                            manager.cacheImage(imageCache, intervalAd.imageInfo);
                        }
                    }
                }
            }
        }
    }

}
