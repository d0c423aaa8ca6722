/*
 * Sends message 106 to mOpHandler with the seek position boxed as a Long object, and skips it when
 * the handler is null.
 */
package com.ss.android.video;

/**
 * media player上的消息106的任务
 *
 */
final class SeekMessageRunnable implements Runnable {

	private SSMediaPlayerWrapper player;
	
	private long position;
	
	SeekMessageRunnable(final SSMediaPlayerWrapper player, final long position) {
		this.player = player;
		this.position = position;
	}

	@Override
	public final void run() {
		if (player.mOpHandler != null) {
			player.mOpHandler.obtainMessage(106, position).sendToTarget();
		}
	}
}
