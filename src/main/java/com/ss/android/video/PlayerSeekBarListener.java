/*
 * Relays each seek bar event (progress change, touch start and touch stop) to the callback method
 * of the same name, adding the player as the first argument. Events that arrive while the player
 * has no callback are dropped.
 */
package com.ss.android.video;

import android.widget.SeekBar;

final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private MediaViewLayout player;

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.player.hasCallback())
            this.player.callback.onProgressChanged(this.player, seekBar, progress, fromUser);
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (this.player.hasCallback())
            this.player.callback.onStartTrackingTouch(this.player, seekBar);
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (this.player.hasCallback())
            this.player.callback.onStopTrackingTouch(this.player, seekBar);
    }

    PlayerSeekBarListener(MediaViewLayout player) {
        this.player = player;
    }
}
