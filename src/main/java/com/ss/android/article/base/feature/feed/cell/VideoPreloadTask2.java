package com.ss.android.article.base.feature.feed.cell;

import com.ss.android.article.base.feature.video.cache.VideoCacheController;

/**
 * {@link FeedItemCell3#preloadTask}.
 */
final class VideoPreloadTask2 implements Runnable {

    private FeedItemCell3 cell;

    VideoPreloadTask2(FeedItemCell3 cell) {
        this.cell = cell;
    }
    @Override
    public final void run() {
        // Runs with whatever feedItem is bound when the task executes, not when it was posted.
        VideoCacheController.getInstance().tryPreLoadVideoInCell(cell.feedItem);
    }
}
