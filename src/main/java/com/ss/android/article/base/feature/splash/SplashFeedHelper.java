package com.ss.android.article.base.feature.splash;

import com.ss.android.article.base.feature.feed.FeedView;

/**
 * The feed behind the splash has its first data: its loading state ends.
 */
public final class SplashFeedHelper {

    private SplashFeedHelper() {
    }

    public static void onFeedReady(Object feedView) {
        // Any other object, or a feed that is not active, is ignored.
        if (feedView instanceof FeedView && ((FeedView) feedView).isActive()) {
            ((FeedView) feedView).dismissLoading();
        }
    }
}
