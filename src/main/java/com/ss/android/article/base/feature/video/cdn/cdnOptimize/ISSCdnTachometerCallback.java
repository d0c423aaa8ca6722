/*
 * Callback through which a finished CDN speed test reports its success flag.
 */
package com.ss.android.article.base.feature.video.cdn.cdnOptimize;

public interface ISSCdnTachometerCallback {
    void onTachometerFinish(boolean result);
}
