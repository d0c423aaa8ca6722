/*
 * Handles the actions offered when a video in the article detail fragment finishes playing. Replay
 * does nothing, and share opens the host activity's share flow. Item share logs a detail event
 * whose JSON marks the video-over section and records whether the player is fullscreen.
 */
package com.ss.android.article.base.feature.detail2.article;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.video.IVideoController;

import org.json.JSONException;
import org.json.JSONObject;

final class PlayCompleteListener implements IVideoController.IPlayCompleteListener {

    private NewArticleDetailFragment fragment;

    PlayCompleteListener(NewArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReplay() {
    }

    @Override
    public final void onItemShare(int mediaType) {
        // Zero or a negative mediaType logs nothing.
        if (mediaType > 0) {
            String str = "notfullscreen";
            // With no video controller, the fullscreen field keeps its default of notfullscreen.
            IVideoController videoController = this.fragment.getVideoController();
            if (videoController != null) {
                str = videoController.isFullScreen() ? "fullscreen" : "notfullscreen";
            }
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("source_type", "video");
                jSONObject.put("section", "detail_video_over");
                jSONObject.put("fullscreen", str);
                jSONObject.put("icon_seat", "exposed");
            } catch (JSONException e) {
            }
            // The host activity must be a NewDetailActivity, or this cast throws
            // ClassCastException.
            NewDetailActivity newDetailActivity = (NewDetailActivity) this.fragment.getActivity();
            // mediaType picks the logging method: 1 is a click event, 2 a plain event and 3 an ad
            // event. Any value above 3 builds the payload but sends nothing.
            switch (mediaType) {
                case 1:
                    newDetailActivity.sendClickEvent("detail", jSONObject);
                    return;
                case 2:
                    newDetailActivity.sendEvent("detail", jSONObject);
                    return;
                case 3:
                    newDetailActivity.sendAdEvent("detail", jSONObject);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onShare() {
        ((NewDetailActivity) this.fragment.getActivity()).onShareClicked();
    }
}
