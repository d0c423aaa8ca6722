/*
 * Click handler for the ad countdown view that reads the remaining time stored as an Integer tag
 * on that view.
 */
package com.ss.android.video;

import android.view.View;

final class SkipAdClickListener implements View.OnClickListener {
    private MediaViewLayout host;

    SkipAdClickListener(MediaViewLayout layout) {
        this.host = layout;
    }

    @Override
    public final void onClick(View v) {
        final Object tag = host.adCountdownView.getTag();
        if (tag != null && tag instanceof Integer) {
            final int timeDown = (Integer) tag;

            if (host.hasCallback()) {
                // A positive value asks the callback to try skipping the ad, while zero or below
                // triggers the ad jump. A missing or non-Integer tag does nothing.
                if (timeDown > 0) {
                    host.callback.handleTrySkipAdClick();
                } else {
                    host.callback.handleAdJumpClick();
                }
            }
        }
    }
}
