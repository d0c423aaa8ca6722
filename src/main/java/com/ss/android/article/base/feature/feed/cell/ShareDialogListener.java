/*
 * Handles the player's more buttons. The fullscreen more button merges a "player_more" fullscreen
 * share extra into the video list callback, sets its position to "list" and notifies the video
 * list with true. The top more button does nothing.
 */
package com.ss.android.article.base.feature.feed.cell;

import com.ss.android.article.base.feature.video.IVideoController;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareDialogListener implements IVideoController.IShareListener {
    private VideoFeedCell owner;

    ShareDialogListener(VideoFeedCell owner) {
        this.owner = owner;
    }

    @Override
    public final void onFullScreenMoreClick() {
        // Without a callback nothing is merged and notifyVideoList is not called.
        if (owner.videoListCallback!=null ) {

            JSONObject extra = new JSONObject();
            try {
                extra.put("source_type", "video");
                extra.put("section", "player_more");
                extra.put("fullscreen", "fullscreen");
                extra.put("icon_seat", "inside");
            } catch (JSONException e) { }

            owner.videoListCallback.mergeExtra(extra);
            owner.videoListCallback.position = "list";

            owner.notifyVideoList(true);
        }

    }

    @Override
    public final void onTopMoreClick() {

    }
}
