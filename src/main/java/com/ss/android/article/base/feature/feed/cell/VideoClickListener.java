/*
 * Handles a tap on the play area of a VideoFeedCell. If the cell can play in the feed and a video
 * controller exists, it prepares inline playback. It records the article as the current video,
 * applies the download theme and, for feed style 9, swaps the info layout for the bottom action
 * layout. Otherwise it takes the item-click path: it marks the article read, saves the read time
 * and forwards the click to feedConfig.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

/**
 * VideoFeedCell中播放点击后的listener
 *
 */
final class VideoClickListener implements View.OnClickListener {

    private VideoFeedCell owner;
    VideoClickListener(VideoFeedCell owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        if (owner.cellRef.canPlayVideoInFeed() && owner.videoContext != null && owner.videoContext.getVideoController() != null) {
            if (owner.feedStyle == 9) {
                UIUtils.setViewVisibility(owner.bottomActionLayout, View.VISIBLE);
                owner.videoInfoLayout.setVisibility(View.GONE);
                owner.applyExtraTheme();
                VideoFeedCell.hideOtherTags(owner.rootLayout);
            }
            owner.appSettings.currentVideoArticle = owner.cellRef.article;
            owner.applyDownloadTheme();

            // The share animation starts only when the AB setting enables list sharing, and at
            // most once, because shareAnimating is set right after it starts. This listener never
            // resets that flag.
            if (owner.appSettings.getAbSettings().isVideoListShare() && !owner.shareAnimating) {
                owner.playShareAnimation(300);
                owner.shareAnimating = true;
            }
        } else {

            // This fallback marks the article read before saving the read time, the reverse of the
            // order in the other item listeners.
            owner.appSettings.addReadArticle(owner.cellRef.article);
            FeedCellBase.saveReadTime(owner.context, owner.cellRef);
            owner.feedConfig.handleItemClick(owner.position2, view);
        }
    }
}
