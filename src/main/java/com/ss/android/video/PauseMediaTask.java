/*
 * Runnable that pauses the activity's media player; AbstractVideoActivity.onResume posts it right
 * after starting the player.
 */
package com.ss.android.video;

final class PauseMediaTask implements Runnable {

    private AbstractVideoActivity activity;

    PauseMediaTask(AbstractVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mediaPlayer.pause();
    }

}
