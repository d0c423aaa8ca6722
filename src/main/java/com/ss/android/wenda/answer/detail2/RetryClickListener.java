package com.ss.android.wenda.answer.detail2;

import android.view.View;

/**
 * Retry button of the no-network overlay in the comment footer: loads the comments again.
 */
final class RetryClickListener implements View.OnClickListener {
    private AnswerDetailFragment fragment;

    RetryClickListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Goes through the fragment's static helper. No activity check is made in this listener.
        AnswerDetailFragment.loadMoreComments(fragment);
    }
}
