/*
 * Click handler that hides the replay button and then asks the layout's callback to replay. The
 * button is hidden even when no callback is set.
 */
package com.ss.android.video;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

final class ReplayClickListener implements View.OnClickListener {
    private MediaViewLayout host;

    ReplayClickListener(MediaViewLayout layout) {
        this.host = layout;
    }

    @Override
    public final void onClick(View v) {
        UIUtils.setViewVisibility(host.replayButton, View.GONE);
        if (host.hasCallback()) {
            host.callback.handleReplayClick();
        }
    }
}
