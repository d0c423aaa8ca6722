/*
 * Click listener that opens the owner's cellRef.sourceOpenUrl in the owner's context through
 * UrlOpener, and does nothing when that URL is empty.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.ss.android.newmedia.util.UrlOpener;

final class OpenUrlClickListener implements View.OnClickListener {

    private VideoFeedCell owner;

    OpenUrlClickListener(VideoFeedCell inst) {
        owner = inst;
    }

    @Override
    public final void onClick(View v) {
        if (!android.support.a.a.AppHelpers.isEmpty(owner.cellRef.sourceOpenUrl)) {
            UrlOpener.open(owner.context, owner.cellRef.sourceOpenUrl);
        }
    }

}
