/*
 * Click handler that forwards a share click to the layout's callback with index 3, the same index
 * that ItemShare3ClickListener sends.
 */
package com.ss.android.video;

import android.view.View;

final class ItemShareFallbackClickListener implements View.OnClickListener {
    private MediaViewLayout host;

    ItemShareFallbackClickListener(MediaViewLayout layout) {
        this.host = layout;
    }

    @Override
    public final void onClick(View v) {
        if (host.hasCallback()) {
            host.callback.handleItemShareClick(3);
        }
    }
}
