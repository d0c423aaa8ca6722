/*
 * On click, calls handleCloseClick on the player's callback with the player and the clicked view;
 * without a callback nothing happens.
 */
package com.ss.android.video;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private MediaViewLayout player;

    public final void onClick(View v) {
        if (this.player.hasCallback())
            this.player.callback.handleCloseClick(this.player, v);
    }

    CloseClickListener(MediaViewLayout player) {
        this.player = player;
    }
}
