/*
 * Resumes the controller's playback, passing false, and then schedules a progress update.
 */
package com.ss.android.video;

/**
 * media player中重置状态的任务
 *
 */
final class ResetStateRunnable implements Runnable {
	
	private VideoController controller;
	
	ResetStateRunnable(final VideoController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.resumePlayback(false);
        controller.scheduleProgressUpdate();
	}
}
