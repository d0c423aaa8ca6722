/*
 * On click, calls handleThirdPartnerClick on the player's callback with no arguments, and only
 * when the player has a callback.
 */
package com.ss.android.video;

import android.view.View;

final class ThirdPartnerClickListener implements View.OnClickListener {
    private MediaViewLayout player;

    public final void onClick(View v) {
        if (this.player.hasCallback())
            this.player.callback.handleThirdPartnerClick();
    }

    ThirdPartnerClickListener(MediaViewLayout player) {
        this.player = player;
    }
}
