/*
 * Runnable that copies the engine's position and duration into the controller and updates the
 * media layout's time text and seek bar. It reposts itself every 600 ms while the controller has a
 * handler.
 */
package com.ss.android.video.player;

final class ProgressUpdateTask implements Runnable {

    private VideoPlayerController controller;

    ProgressUpdateTask(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.videoEngine != null) {
            long pos = controller.videoEngine.getCurrentPosition();
            long duration = controller.videoEngine.duration;
            controller.currentPosition = pos;
            controller.duration = duration;
            // Percent of duration: 30000 of 120000 ms gives 25. With a duration of 0 the double
            // division gives NaN or infinity, which the int cast turns into 0 or
            // Integer.MAX_VALUE.
            int progress = (int) ((double)pos/duration * 100);
            if (controller.mediaLayout != null) {
                controller.mediaLayout.setTimeDesc(pos, duration);
                controller.mediaLayout.setSeekProgress(progress);
            }
        }
        // The repost happens even when the engine is null, so this task never stops itself unless
        // the handler is null.
        if (controller.handler != null) {
            controller.handler.postDelayed(this, 600);
        }
    }
}
