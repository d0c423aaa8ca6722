/*
 * Click handler that forwards a share click with index 1 to the media layout's callback, and
 * ignores it when no callback is set.
 */
package com.ss.android.video;

import android.view.View;

final class ItemShare1ClickListener implements View.OnClickListener {
    private MediaViewLayout host;

    ItemShare1ClickListener(MediaViewLayout layout) {
        this.host = layout;
    }

    @Override
    public final void onClick(View v) {
        if (host.hasCallback()) {
            host.callback.handleItemShareClick(1);
        }
    }
}
