/*
 * On click, calls handleAdGoLandingClick(true) on the player's callback, and does nothing while
 * the player has no callback.
 */
package com.ss.android.video;

import android.view.View;

final class AdLandingClickListener implements View.OnClickListener {
    private MediaViewLayout player;

    public final void onClick(View v) {
        if (this.player.hasCallback())
            this.player.callback.handleAdGoLandingClick(true);
    }

    AdLandingClickListener(MediaViewLayout player) {
        this.player = player;
    }
}
