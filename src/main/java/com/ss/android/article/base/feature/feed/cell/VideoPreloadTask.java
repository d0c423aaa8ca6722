/*
 * Runnable that asks the shared VideoCacheController to try preloading the video of the owner's
 * cellRef. It reads cellRef when it runs, not when it is created.
 */
package com.ss.android.article.base.feature.feed.cell;

import com.ss.android.article.base.feature.video.cache.VideoCacheController;

final class VideoPreloadTask implements Runnable {

    private VideoFeedCell owner;
    VideoPreloadTask(VideoFeedCell owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        VideoCacheController.getInstance().tryPreLoadVideoInCell(owner.cellRef);
    }
}
