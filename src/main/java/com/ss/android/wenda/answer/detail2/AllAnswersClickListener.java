/*
 * A click is logged as all_answers and the list schema built by the fragment is opened through
 * AdsAppActivity with no extras.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;

import com.ss.android.article.base.feature.app.schema.AdsAppActivity;

/**
 * "All answers" button of the next-answer bar: opens the question's answer list.
 */
final class AllAnswersClickListener implements View.OnClickListener {
    private AnswerDetailFragment fragment;

    AllAnswersClickListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Checked first because both the log and the open below use the fragment's activity.
        if (fragment.isActivityGone()) {
            return;
        }
        fragment.logDetailClick("all_answers");
        AdsAppActivity.open(fragment.getActivity(), fragment.buildListSchema(), null);
    }
}
