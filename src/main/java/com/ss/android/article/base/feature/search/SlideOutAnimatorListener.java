package com.ss.android.article.base.feature.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The search page slid out: it closes without its own window animation.
 */
final class SlideOutAnimatorListener extends AnimatorListenerAdapter {
    private final SearchActivity activity;

    SlideOutAnimatorListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
        // Zero for both animations suppresses the window's exit transition, which would otherwise
        // play after the slide.
        activity.overridePendingTransition(0, 0);
    }
}
