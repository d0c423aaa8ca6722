/*
 * Click handler for the media layout's back button. It routes the click to the callback's
 * full-screen back handler when the new cover is visible, and to the regular back handler
 * otherwise.
 */
package com.ss.android.video;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private MediaViewLayout host;

    BackClickListener(MediaViewLayout layout) {
        this.host = layout;
    }

    @Override
    public final void onClick(View v) {
        if (host.hasCallback()) {
            // handle single or full screen
            if (host.isNewCoverVisible()) {
                host.callback.handleFullScreenBackClick(host, v);
            } else {
                host.callback.handleBackClick(host, v);
            }
        }
    }
}
