/*
 * Reacts to the end-of-play actions of a list video. onShare opens the share menu for the cell's
 * current article. onItemShare shares straight to a chosen platform after tagging the share with
 * the list-video-over section, the icon seat and the fullscreen state. Both read the cell's fields
 * when called, so they act on the item the cell holds at that moment, and both do nothing without
 * a share helper or an article. onReplay has no body.
 */
package com.ss.android.article.base.feature.feed.cell;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link ArticleFeedCell#completeListener}.
 */
final class ArticleCellPlayCompleteListener implements IVideoController.IPlayCompleteListener {

    private ArticleFeedCell cell;

    ArticleCellPlayCompleteListener(ArticleFeedCell cell) {
        this.cell = cell;
    }

    @Override
    public final void onReplay() {
    }

    @Override
    public final void onShare() {
        Article item = cell.feedItem4;
        if (cell.actionRegistry != null && item != null) {
            // The cell's adId is what goes into the share menu's id argument.
            long itemId = cell.feedItem.adId;
            cell.actionRegistry.showShareMenu(item, itemId, true);
        }
    }

    @Override
    public final void onItemShare(int platform) {
        // Platform values of 0 or less are ignored.
        if (platform > 0) {
            Article item = cell.feedItem4;

            IVideoController controller = cell.videoContext.getVideoController();
            // Defaults to notfullscreen when there is no controller.
            String fullscreen = "notfullscreen";
            if (controller != null) {
                fullscreen = controller.isFullScreen() ? "fullscreen" : "notfullscreen";
            }

            if (cell.actionRegistry != null && item != null) {
                // A JSONException from put is swallowed, so a failed key is simply left out and
                // mergeExtra still runs with what was added.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("source_type","video");
                    jsonObject.put("section", "list_video_over");
                    jsonObject.put("fullscreen", fullscreen);
                    jsonObject.put("icon_seat", "exposed");

                } catch (JSONException e) {

                }
                cell.actionRegistry.mergeExtra(jsonObject);
                // The extra and position are set before sharing so the share call reads them.
                cell.actionRegistry.position = "list";

                cell.actionRegistry.shareToPlatform(platform, item);
            }
        }
    }
}
