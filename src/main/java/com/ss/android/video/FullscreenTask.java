/*
 * Runnable that calls resumePlayback(true) on the VideoController it was built with.
 */
package com.ss.android.video;

final class FullscreenTask implements Runnable {

    private VideoController controller;

    FullscreenTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.resumePlayback(true);
    }

}
