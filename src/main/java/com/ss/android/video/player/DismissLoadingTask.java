/*
 * Runnable that hides both the loading cover and the loading indicator of the controller's media
 * layout. It does nothing when no layout is attached.
 */
package com.ss.android.video.player;

final class DismissLoadingTask implements Runnable {

    private VideoPlayerController controller;

    DismissLoadingTask(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {

        if (controller.mediaLayout != null) {
            controller.mediaLayout.dismissLoadingCover();
            controller.mediaLayout.dismissLoading();
        }
    }

}
