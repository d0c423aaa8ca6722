/*
 * Pre-draw callback that unregisters itself from the holder's container on its first call. It
 * returns true, so that frame still draws.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.ViewTreeObserver;

final class AppAdPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    
    @Override
    public final boolean onPreDraw() {
        adView.container.getViewTreeObserver().
                                removeOnPreDrawListener(this);
        return true;
    }
    
    AppAdPreDrawListener(AppAdViewHolder holder) {
        adView = holder;
    }
    
    private AppAdViewHolder adView;
}
