/*
 * Click handler for share from the end cover. It logs a "share" event with the new cover model's
 * group id and a list or detail position, then asks the callback to handle the share. Unlike the
 * replay handler, it leaves the end cover visible.
 */
package com.ss.android.video;

import android.view.View;

import com.ss.android.common.event.EventLogger;

import org.json.JSONObject;

final class ShareLogClickListener implements View.OnClickListener {

    private MediaViewLayout host;

    ShareLogClickListener(MediaViewLayout layout) {
        this.host = layout;
    }

    @Override
    public final void onClick(View v) {
        // As with replay, hasCallback is checked before the callback is used here.
        if (host.newCoverModel != null && host.hasCallback()) {
            String event = host.callback.getCategoryLabel("click");
            JSONObject extra = new JSONObject();
            try {
                if (host.cellType) {
                    extra.put("position", "list_video_over");
                } else {
                    extra.put("position", "detail_video_over");
                }
            } catch (Exception ex) {

            }
            EventLogger.onEvent(host.context, "share", event, host.newCoverModel.groupId, 0, extra);
        }
        // The share runs whenever a callback exists, even when newCoverModel is null and no event
        // was logged.
        if (host.hasCallback()) {
            host.callback.handleShareClick();
        }
    }
}
