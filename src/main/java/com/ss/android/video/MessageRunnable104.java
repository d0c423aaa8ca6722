/*
 * Sends empty message 104 to the player's mOpHandler when it runs, and does nothing if that
 * handler is null.
 */
package com.ss.android.video;

/**
 * media player上的消息104的任务
 *
 */
final class MessageRunnable104 implements Runnable {

	private SSMediaPlayerWrapper player;
	
	MessageRunnable104(final SSMediaPlayerWrapper player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (player.mOpHandler != null) {
			player.mOpHandler.sendEmptyMessage(104);
		}
	}
}
