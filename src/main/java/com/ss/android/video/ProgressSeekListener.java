/*
 * Passes seek bar progress to the activity's onSeekProgress only between touch start and touch
 * stop, so progress changes outside a drag are ignored.
 */
package com.ss.android.video;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    private MediaPlayerActivity activity;
    private boolean isTracking;

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not consulted; isTracking alone decides whether the change is forwarded.
        if (this.isTracking)
            this.activity.onSeekProgress(progress);
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.isTracking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.isTracking = false;
    }

    ProgressSeekListener(MediaPlayerActivity activity) {
        this.activity = activity;
        this.isTracking = false;
    }
}
