/*
 * Retries playback with the next candidate URL and reschedules itself until the limits run out,
 * then gives up.
 */
package com.ss.android.article.base.feature.video.player;

import com.ss.android.article.base.app.AppSettings2;

final class RetryPlayTask implements Runnable {
    private BaseVideoPlayer owner;

    RetryPlayTask(BaseVideoPlayer baseVideoPlayer) {
        this.owner = baseVideoPlayer;
    }

    @Override
    public final void run() {
        BaseVideoPlayer baseVideoPlayer = this.owner;
        // Runs for at most three counts and never past the policy setting. With policy 2 it
        // retries at counts 0 and 1, then calls onPlayFailed. An empty URL reschedules with no
        // delay, moving straight on to the next candidate.
        if (baseVideoPlayer.retryCount < 3 && baseVideoPlayer.retryCount + 1 <= AppSettings2.getSettings().videoPlayRetryPolicy) {
            String playUrl = baseVideoPlayer.getPlayUrl();
            baseVideoPlayer.retryCount++;
            baseVideoPlayer.retryHandler.postDelayed(this, android.support.a.a.AppHelpers.isEmpty(playUrl) ? 0L : AppSettings2.getSettings().videoPlayRetryInterval * 1000);
        } else {
            baseVideoPlayer.onPlayFailed();
        }
    }
}
