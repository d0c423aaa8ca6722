package com.ss.android.wenda.answer.detail2;

import com.ss.android.article.base.feature.detail2.DetailActionCallback;

/**
 * Told by the info blocks under the answer that their data changed (a like, a follow): the
 * answer's actions and the share menu are brought up to date.
 */
final class InfoActionCallback implements DetailActionCallback {
    private AnswerDetailFragment fragment;

    InfoActionCallback(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataChanged() {
        // Skipped once the activity is gone or before the page views exist, since the check runs
        // on those views.
        if (!fragment.isActivityGone() && fragment.pageViews != null) {
            fragment.checkAllSectionsShown(fragment.pageViews);
        }
    }
}
