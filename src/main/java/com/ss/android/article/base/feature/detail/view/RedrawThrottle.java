/*
 * Rate-limits scroll-bar redraws for one DetailScrollView, remembering when the last redraw
 * happened.
 */
package com.ss.android.article.base.feature.detail.view;

import android.view.animation.AnimationUtils;

/**
 * Limits awakenScrollBars calls on the DetailScrollView to at most one every 16 ms.
 */
public final class RedrawThrottle {
    private long lastRedrawTime;
    private DetailScrollView scrollView;

    RedrawThrottle(DetailScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public final void awakenScrollBarsThrottled() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        // lastRedrawTime starts at 0, so the first call redraws. For example, calls at 100, 110
        // and 120 ms redraw at 100 and 120, because 120 - 100 = 20 >= 16.
        if (now - this.lastRedrawTime >= 16) {
            this.lastRedrawTime = now;
            this.scrollView.awakenScrollBars();
        }
    }
}
