/*
 * Reacts to actions on the end-of-playback panel. The share button opens the fragment's share
 * dialog. A platform icon shares the article directly through the fragment's share helper, adding
 * extra tracking fields.
 */
package com.ss.android.article.base.feature.detail2.video;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoController;

import org.json.JSONException;
import org.json.JSONObject;

final class PlayCompleteListener implements IVideoController.IPlayCompleteListener {

    private VideoDetailFragment fragment;

    PlayCompleteListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReplay() {
    }

    @Override
    public final void onShare() {
        fragment.showShareDialog(false);
    }

    @Override
    public final void onItemShare(int platform) {
        // Only positive platform values name a share target; zero or below returns without
        // sharing.
        if (platform <= 0) {
            return;
        }

        Article articleInfo = fragment.article;
        IVideoController vc = fragment.getVideoController();
        // Falls back to notfullscreen when no video controller is available.
        String fullscreenStr = "notfullscreen";
        if (vc != null) {
            fullscreenStr = vc.isFullScreen() ? "fullscreen" : "notfullscreen";
        }
        // Without a share helper or an article nothing is shared. The extra fields and position
        // are set on the helper before share, so they travel with this request.
        if (fragment.shareHelper != null && articleInfo != null) {
            // 构造额外参数
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("source_type", "video");
                extJson.put("section", "detail_video_over");
                extJson.put("fullscreen", fullscreenStr);
                extJson.put("icon_seat", "exposed");
            } catch (JSONException e) {
            }
            fragment.shareHelper.setExtJson(extJson);
            fragment.shareHelper.position = "detail";
            fragment.shareHelper.share(platform, articleInfo);
        }
    }

}
