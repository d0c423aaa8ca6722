/*
 * Handles closing of the detail video while the activity is valid. A close from the close button
 * logs a page-close event with the entry source and finishes the activity. Any other close
 * releases the player's media if the video is visible.
 */
package com.ss.android.article.base.feature.detail2.video;

import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.common.event.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoCloseListener implements IVideoController.ICloseListener {

    private VideoDetailFragment fragment;

    VideoCloseListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClose(boolean byCloseButton) {
        if (!fragment.isActivityInvalid()) {
            if (byCloseButton) {
                try {
                    JSONObject extJson = new JSONObject();
                    extJson.put("enter_from", fragment.getEnterFrom());
                    EventLogger.onEvent(fragment.context, "detail", "page_close_button", fragment.groupId, 0, extJson);
                } catch (JSONException e) {
                }
                fragment.getActivity().finish();
            } else {
                // This path keeps the page open and only frees the player.
                if (fragment.videoController != null && fragment.videoController.isVideoVisible()) {
                    fragment.videoController.releaseMedia();
                }
            }
        }
    }

}
