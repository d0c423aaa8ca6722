/*
 * Toggles playback in the activity and swaps the overlay background to match: drawable ng after
 * starting, nh after pausing.
 */
package com.ss.android.video;

import android.view.View;

import com.ss.android.essay.criticism.R;

/**
 * MediaPlayerActivity内部点击播放/暂停按钮的监听器
 *
 */
final class MediaPlayerPlayClickListener implements View.OnClickListener {
	
	private MediaPlayerActivity activity;
	
	MediaPlayerPlayClickListener(final MediaPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A completed video first clears isCompleted and sends message 104 to the activity's
		// handler, then starts again. isPlayingNow is consulted only when the video is not
		// completed.
		if (activity.isCompleted) {
		    activity.isCompleted = false;
		    activity.messageHandler.sendEmptyMessage(104);
		    activity.startPlayback();
	        activity.overlayView.setBackgroundResource(R.drawable.ng);
        } else if (activity.isPlayingNow()) {
        	activity.pausePlayback();
            activity.overlayView.setBackgroundResource(R.drawable.nh);
        } else {
        	activity.startPlayback();
            activity.overlayView.setBackgroundResource(R.drawable.ng);
        }
	}

}
