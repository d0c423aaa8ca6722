/*
 * Runnable that starts the controller's player with argument true, where DelayedHideControlTask
 * passes false.
 */
package com.ss.android.video.player;

final class ShowControlTask implements Runnable {

    private VideoPlayerController controller;

    ShowControlTask(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.startPlayer(true);
    }
}
