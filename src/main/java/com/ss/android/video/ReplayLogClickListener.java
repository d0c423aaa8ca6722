/*
 * Click handler for replay from the end cover. It hides the end-cover layout, logs a "replay"
 * event tagged with the new cover model's group id and a list or detail position, then asks the
 * callback to replay.
 */
package com.ss.android.video;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.event.EventLogger;

import org.json.JSONObject;

final class ReplayLogClickListener implements View.OnClickListener {
    private MediaViewLayout host;

    ReplayLogClickListener(MediaViewLayout layout) {
        this.host = layout;
    }

    @Override
    public final void onClick(View v) {
        UIUtils.setViewVisibility(host.endCoverLayout, View.GONE);
        // The callback supplies the event label, so logging runs only when a callback exists and
        // the new cover model is set.
        if (host.newCoverModel != null && host.hasCallback()) {
            String event = host.callback.getCategoryLabel("click");
            JSONObject extra = new JSONObject();
            try {
                // A true cellType marks the list position and false marks the detail position.
                // Exceptions from put are swallowed, so the event is still sent.
                if (host.cellType) {
                    extra.put("position", "list_video_over");
                } else {
                    extra.put("position", "detail_video_over");
                }
            } catch (Exception ex) {

            }
            EventLogger.onEvent(host.context, "replay", event, host.newCoverModel.groupId, 0, extra);
        }
        if (host.hasCallback()) {
            host.callback.handleReplayClick();
        }
    }
}
