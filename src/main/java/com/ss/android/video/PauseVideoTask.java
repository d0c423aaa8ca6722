/*
 * Runnable that resumes the controller's playback with true and then schedules its next progress
 * update, in that order.
 */
package com.ss.android.video;

final class PauseVideoTask implements Runnable {

    private VideoController controller;

    PauseVideoTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.resumePlayback(true);
        controller.scheduleProgressUpdate();
    }

}
