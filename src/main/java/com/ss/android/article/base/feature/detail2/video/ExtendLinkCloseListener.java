/*
 * Close-button handler for an inline extend link. It hides the link in the fragment and logs a
 * "close" landing-page event with the link id, without checking the A/B log settings.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.view.View;

import com.ss.android.article.base.feature.detail.model.ArticleInfo;

final class ExtendLinkCloseListener implements View.OnClickListener {
    private VideoDetailFragment fragment;
    private ArticleInfo.VideoExtendLink link;

    ExtendLinkCloseListener(VideoDetailFragment fragment, ArticleInfo.VideoExtendLink link) {
        this.fragment = fragment;
        this.link = link;
    }

    @Override
    public final void onClick(View v) {
        fragment.hideExtendLink();
        fragment.logLandingPageEvent("close", link.id);
    }
}
