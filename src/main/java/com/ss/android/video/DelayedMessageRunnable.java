/*
 * Each run posts empty message 100 to the player's mOpHandler with a 50 ms delay.
 */
package com.ss.android.video;

/**
 * media player上的延时消息100的任务
 *
 */
final class DelayedMessageRunnable implements Runnable {
	
	private SSMediaPlayerWrapper player;
	
	DelayedMessageRunnable(final SSMediaPlayerWrapper player) {
		this.player = player;
	}

	@Override
	public final void run() {
		player.mOpHandler.sendEmptyMessageDelayed(100, 50);
	}

}
