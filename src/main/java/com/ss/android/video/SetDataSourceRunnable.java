/*
 * Initializes the media player, then sends message 107 with the path to mOpHandler. Initialization
 * runs even when the handler is null.
 */
package com.ss.android.video;

/**
 * media player上设置Data Source的任务
 *
 */
final class SetDataSourceRunnable implements Runnable {

	private SSMediaPlayerWrapper player;
	
	private String path;
	
	SetDataSourceRunnable(final SSMediaPlayerWrapper player, final String path) {
		this.player = player;
		this.path = path;
	}

	@Override
	public final void run() {
		player.initMediaPlayer();
		if (player.mOpHandler != null) {
			player.mOpHandler.obtainMessage(107, path).sendToTarget();
		}
	}
}
