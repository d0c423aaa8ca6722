/*
 * Receives end-of-playback actions from the video controller for its VideoFeedCell. onShare
 * notifies the video list with false and onReplay does nothing. onItemShare shares the cell's
 * article to the chosen platform through videoListCallback. It tags that share with the
 * "list_video_over" section and with whether the player is fullscreen.
 */
package com.ss.android.article.base.feature.feed.cell;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoController;

import org.json.JSONException;
import org.json.JSONObject;

final class PlayCompleteListener implements IVideoController.IPlayCompleteListener {

    private VideoFeedCell owner;

    PlayCompleteListener(VideoFeedCell owner) {
        this.owner = owner;
    }

    @Override
    public final void onShare() {
        owner.notifyVideoList(false);
    }

    @Override
    public final void onReplay() {

    }


    @Override
    public final void onItemShare(int itemId) {


        // Item ids of zero or below are ignored.
        if (itemId > 0) {

            Article article = owner.feedItem3;

            // videoContext must not be null. A missing controller counts as not fullscreen.
            IVideoController controller = owner.videoContext.getVideoController();

            String isFullscreen = "notfullscreen";

            if (controller!= null) {
                if (controller.isFullScreen()) {
                    isFullscreen = "fullscreen";
                }
            }

            if (owner.videoListCallback != null && article != null) {

                JSONObject extra = new JSONObject();
                try {
                    extra.put("source_type", "video");
                    extra.put("section", "list_video_over");
                    extra.put("fullscreen", isFullscreen);
                    extra.put("icon_seat", "exposed");
                } catch (JSONException e) { }

                // The extra is merged and position set before shareToPlatform, in the same order
                // the menu branches of ListItemClickListener use.
                owner.videoListCallback.mergeExtra(extra);

                owner.videoListCallback.position="list";
                owner.videoListCallback.shareToPlatform(itemId, article);
            }
        }

    }
}
