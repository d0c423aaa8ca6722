/*
 * On click, asks the player's callback to handle full screen, and does nothing without a callback.
 * When rotate-full-screen is enabled, the orientation listener's current orientation is mapped
 * through OrientationUtils.
 */
package com.ss.android.video;

import android.view.View;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.common.OrientationUtils;

final class FullScreenButtonListener implements View.OnClickListener {
    private MediaViewLayout player;

    public final void onClick(View v) {
        if (this.player.hasCallback())
            if (AppSettings2.getInstance().isRotateFullScreenEnabled()) {
                int degree = OrientationUtils.Companion.getScreenOrientation(this.player.orientationListener.currentOrientation);
                // Only a mapped value of 8 selects the four-argument overload with true and false;
                // any other value, and every click with the setting off, uses the two-argument
                // call.
                if (degree == 8)
                    this.player.callback.handleFullScreenClick(this.player, v, true, false);
                else
                    this.player.callback.handleFullScreenClick(this.player, v);
            } else {
                this.player.callback.handleFullScreenClick(this.player, v);
            }
    }

    FullScreenButtonListener(MediaViewLayout player) {
        this.player = player;
    }
}
