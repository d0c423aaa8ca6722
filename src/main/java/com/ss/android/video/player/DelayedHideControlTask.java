/*
 * Runnable that starts the controller's player with argument false and then schedules the toolbar
 * to be dismissed, in that order.
 */
package com.ss.android.video.player;

final class DelayedHideControlTask implements Runnable {

    private VideoPlayerController controller;

    DelayedHideControlTask(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.startPlayer(false);
        controller.postDismissToolBar();
    }
}
