/*
 * Initializes the media player first, then sends message 111 with the surface to mOpHandler unless
 * that handler is null. Initialization happens either way.
 */
package com.ss.android.video;

import android.view.Surface;

/**
 * media player上设置Surface的任务
 *
 */
final class SetSurfaceRunnable implements Runnable {

	private SSMediaPlayerWrapper player;
	
	private Surface surface;
	
	SetSurfaceRunnable(final SSMediaPlayerWrapper player, final Surface surface) {
		this.player = player;
		this.surface = surface;
	}

	@Override
	public final void run() {
		player.initMediaPlayer();
		if (player.mOpHandler != null) {
			player.mOpHandler.obtainMessage(111, surface).sendToTarget();
		}
	}
}
