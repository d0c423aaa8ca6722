/*
 * On click, hides the player's cover layout and then calls handleVideoCoverGodetail on its
 * callback; the cover is hidden even when no callback is set.
 */
package com.ss.android.video;

import android.view.View;

final class CoverDetailClickListener implements View.OnClickListener {
    private MediaViewLayout player;

    public final void onClick(View v) {
        this.player.coverLayout.setVisibility(View.GONE);
        if (this.player.hasCallback())
            this.player.callback.handleVideoCoverGodetail(this.player, v);
    }

    CoverDetailClickListener(MediaViewLayout player) {
        this.player = player;
    }
}
