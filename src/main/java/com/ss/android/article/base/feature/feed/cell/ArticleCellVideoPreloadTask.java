/*
 * A Runnable posted by reload that asks the shared VideoCacheController to preload the video of
 * the cell's item.
 */
package com.ss.android.article.base.feature.feed.cell;

import com.ss.android.article.base.feature.video.cache.VideoCacheController;

/**
 * {@link ArticleFeedCell#preloadTask}.
 */
final class ArticleCellVideoPreloadTask implements Runnable {

    private ArticleFeedCell cell;

    ArticleCellVideoPreloadTask(ArticleFeedCell cell) {
        this.cell = cell;
    }
    @Override
    public final void run() {
        // Runs with whatever feedItem is bound when the task executes, not when it was posted.
        VideoCacheController.getInstance().tryPreLoadVideoInCell(cell.feedItem);
    }
}
