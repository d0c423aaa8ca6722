/*
 * Pauses the wrapped player, then sets state 207 and clears hasPendingPauseCommand. If pause
 * throws, both fields stay unchanged.
 */
package com.ss.android.video;

/**
 * media player上的暂停控制任务
 *
 */
final class PausePlayerRunnable implements Runnable {

	private SSMediaPlayerWrapper player;
	
	PausePlayerRunnable(final SSMediaPlayerWrapper player) {
		this.player = player;
	}

	@Override
	public final void run() {
		try {
		    player.mMediaPlayer.pause();
		    player.mCurrentState = 207;
		    player.hasPendingPauseCommand = false;
		} catch (Exception e) {
        	// do nothing.
	    }
	}

}
