/*
 * A tap logs click_pgc_profile and then starts PgcActivity for the detail model's media id, with
 * article_top_author as the source.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;

import com.ss.android.article.base.feature.pgc.PgcActivity;

/**
 * Opens the media account page of the answer's author from the title-bar author block.
 */
final class PgcClickListener implements View.OnClickListener {
    private AnswerDetailFragment fragment;

    PgcClickListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // A gone activity, a missing detail model or a media id of zero or less ends the click
        // silently, with nothing logged.
        if (fragment.isActivityGone() || fragment.detailModel == null || fragment.detailModel.mediaId <= 0L) {
            return;
        }
        fragment.logDetailClick("click_pgc_profile");
        PgcActivity.start(fragment.getActivity(), fragment.detailModel.mediaId, "article_top_author");
    }
}
