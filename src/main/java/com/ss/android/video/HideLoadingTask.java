/*
 * Runnable that hides both the loading cover and the loading indicator of the controller's media
 * layout, doing nothing when no layout is attached.
 */
package com.ss.android.video;

final class HideLoadingTask implements Runnable {

    private VideoController controller;

    HideLoadingTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.mMediaLayout != null) {
            controller.mMediaLayout.dismissLoadingCover();
            controller.mMediaLayout.dismissLoading();
        }
    }

}
