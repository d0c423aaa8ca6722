/*
 * Same click handling as FullScreenButtonListener: without a callback nothing happens, and with
 * rotate-full-screen enabled the mapped orientation decides which full-screen overload is called.
 */
package com.ss.android.video;

import android.view.View;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.common.OrientationUtils;

final class FullScreenClickListener2 implements View.OnClickListener {
    private MediaViewLayout player;

    public final void onClick(View v) {
        if (this.player.hasCallback()) {
            if (AppSettings2.getInstance().isRotateFullScreenEnabled()) {
                int degree = OrientationUtils.Companion.getScreenOrientation(this.player.orientationListener.currentOrientation);
                // A value of 8 passes true and false to the four-argument overload; all other
                // values, and the setting turned off, use the plain two-argument call.
                if (degree == 8)
                    this.player.callback.handleFullScreenClick(this.player, v, true, false);
                else
                    this.player.callback.handleFullScreenClick(this.player, v);
            } else {
                this.player.callback.handleFullScreenClick(this.player, v);
            }
        }
    }

    FullScreenClickListener2(MediaViewLayout player) {
        this.player = player;
    }
}
