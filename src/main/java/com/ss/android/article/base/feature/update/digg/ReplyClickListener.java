/*
 * Click listener that the holder attaches to both the content container and the description text,
 * so taps on either reach this one handler.
 */
package com.ss.android.article.base.feature.update.digg;

import android.view.View;

import com.ss.android.article.base.feature.update.model.FeedHolder;
import com.ss.android.article.base.feature.update.model.FeedPost;

final class ReplyClickListener implements View.OnClickListener {
    private UpdateViewHolder owner;

    ReplyClickListener(UpdateViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Without an action handler or a bound post the tap is ignored.
        if (owner.actionHandler == null || owner.update == null) {
            return;
        }

        UpdateViewHolder.ActionHandler handler = owner.actionHandler;
        FeedPost update = owner.update;
        FeedHolder<FeedPost> wrapper = owner.updateWrapper;
    }
}
