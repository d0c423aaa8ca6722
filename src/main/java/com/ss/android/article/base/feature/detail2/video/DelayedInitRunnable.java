package com.ss.android.article.base.feature.detail2.video;

/**
 * Runs once the page has laid out after opening: the comment and card show events of what is
 * already on screen are sent.
 */
final class DelayedInitRunnable implements Runnable {
    private VideoDetailFragment fragment;

    DelayedInitRunnable(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The page may have closed, or not built its views, before this runs; then no events are
        // sent.
        if (!fragment.isActivityInvalid() && fragment.mViews != null) {
            fragment.checkCommentVisibility(fragment.mViews);
            fragment.logVisibleCards(fragment.mViews);
        }
    }
}
