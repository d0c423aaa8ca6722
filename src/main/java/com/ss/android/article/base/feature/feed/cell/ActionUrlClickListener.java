/*
 * Click listener that records a "like"/"list_click" event for the owner's item and then opens the
 * item's entityScheme URL through UrlOpener when that URL is not empty.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.ss.android.common.event.MobClickCombiner;
import com.ss.android.newmedia.util.UrlOpener;

final class ActionUrlClickListener implements View.OnClickListener {

    private VideoFeedCell owner;

    ActionUrlClickListener(VideoFeedCell inst) {
        owner = inst;
    }

    @Override
    public final void onClick(View v) {
        MobClickCombiner.onEvent(owner.context, "like", "list_click", owner.feedItem3.groupId,
                0, owner.applyActionBarTheme());
        // The event above is logged even when there is no URL to open.
        String url = owner.feedItem3.entityScheme;
        if (!android.support.a.a.AppHelpers.isEmpty(url)) {
            UrlOpener.open(owner.context, url);
        }
    }

}
