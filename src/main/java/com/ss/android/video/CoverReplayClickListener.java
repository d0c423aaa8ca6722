/*
 * On click, hides the player's cover layout and then calls handleVideoCoverReplay on its callback;
 * the cover is hidden even without a callback.
 */
package com.ss.android.video;

import android.view.View;

final class CoverReplayClickListener implements View.OnClickListener {
    private MediaViewLayout player;

    public final void onClick(View v) {
        this.player.coverLayout.setVisibility(View.GONE);
        if (this.player.hasCallback())
            this.player.callback.handleVideoCoverReplay(this.player, v);
    }

    CoverReplayClickListener(MediaViewLayout player) {
        this.player = player;
    }
}
