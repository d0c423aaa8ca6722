/*
 * Wraps one VideoFeedCell in a public mutable field set at construction.
 */
package com.ss.android.article.base.feature.feed;

import com.ss.android.article.base.feature.feed.cell.VideoFeedCell;

public final class DialogManagerHolder {
    public VideoFeedCell dialogManager;

    public DialogManagerHolder(VideoFeedCell dialogManager) {
        this.dialogManager = dialogManager;
    }
}
