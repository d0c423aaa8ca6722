/*
 * Initializes the media player first, then sends message 110 with the surface holder to mOpHandler
 * unless that handler is null. Initialization happens either way.
 */
package com.ss.android.video;

import android.view.SurfaceHolder;

/**
 * media player上设置Surface Holder的任务
 *
 */
final class SetSurfaceHolderRunnable implements Runnable {

	private SSMediaPlayerWrapper player;
	
	private SurfaceHolder holder;
	
	SetSurfaceHolderRunnable(final SSMediaPlayerWrapper player, final SurfaceHolder holder) {
		this.player = player;
		this.holder = holder;
	}

	@Override
	public final void run() {
		player.initMediaPlayer();
		if (player.mOpHandler != null) {
			player.mOpHandler.obtainMessage(110, holder).sendToTarget();
		}
	}
}
