/*
 * Runnable that points the player at the overlay's surface and a URL, starts preparing and arms
 * the retry timer.
 */
package com.ss.android.article.base.feature.video.player;

import android.util.Log;
import android.view.SurfaceHolder;

import com.ss.android.article.base.feature.playback.PlaybackProgress;
import com.ss.android.player.controller.VideoPlayer;

final class DisplaySetTask implements Runnable {
    private BaseVideoPlayer owner;
    private String url;

    DisplaySetTask(BaseVideoPlayer baseVideoPlayer, String str) {
        this.owner = baseVideoPlayer;
        this.url = str;
    }

    @Override
    public final void run() {
        // Without a surface holder nothing happens, including no retry being scheduled.
        if (this.owner.view.surfaceHolder != null) {
            ((PlaybackProgress) this.owner.playerThread).seeking = false;
            ((PlaybackProgress) this.owner.playerThread).playing = false;
            BaseVideoPlayer.requestAudioFocus();
            VideoPlayer videoPlayer = this.owner;
            SurfaceHolder holder = this.owner.view.surfaceHolder;
            // hand the surface over to the player thread
            if (videoPlayer.released) {
                // A released player gets its handler rebuilt first, so message 109 has a target.
                videoPlayer.initHandler();
            }
            videoPlayer.handler.obtainMessage(109, holder).sendToTarget();
            if (videoPlayer.callback != null) {
                Log.d(videoPlayer.callback.tag, "doSetDisplay");
            }
            this.owner.setDataSource(this.url);
            this.owner.prepare();
            // This timer is armed after every prepare, and onPrepared in BaseVideoPlayer removes
            // it, so it fires only if preparing takes longer than the retry interval.
            this.owner.retryHandler.postDelayed(this.owner.retryTask, BaseVideoPlayer.getRetryDelay());
        }
    }
}
