/*
 * Runs once the search input has been posted to, from SearchResultFragment.onActivityCreated. It
 * plays the entry animation when the page was opened from "detail". When neither a query nor a
 * preset keyword is set, it either redisplays the history drop-down or shows the tips view.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bytedance.common.utility.UIUtils;

final class EnterAnimationRunnable implements Runnable {

    private SearchResultFragment fragment;

    EnterAnimationRunnable(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if ("detail".equals(fragment.from2)) {
            // Coming from "detail", the content starts 50 dp to the right and fully transparent,
            // then slides and fades in over 200 ms after a 100 ms delay.
            fragment.contentView.setTranslationX(UIUtils.dipToPx(fragment.context, 50.0F));
            fragment.contentView.setAlpha(0.0F);
            fragment.contentView.animate().translationX(0.0F).alpha(1.0F)
                    .setDuration(200L).setInterpolator(new DecelerateInterpolator()).setStartDelay(100L).start();
        }
        // Only an empty page, with no query text and no preset keyword, gets the history or the
        // tips.
        if (android.support.a.a.AppHelpers.isEmpty(fragment.queryText) && android.support.a.a.AppHelpers.isEmpty(fragment.keyword)) {
            boolean hasHistory = !fragment.isHistoryEmpty();
            if (fragment.autoCompleteView != null && hasHistory) {
                // resetting the text makes the input show the history drop-down again
                String text = fragment.autoCompleteView.getText().toString();
                int pos = fragment.autoCompleteView.getSelectionStart();
                fragment.autoCompleteView.setText(text);
                fragment.autoCompleteView.setSelection(pos);
            } else if (fragment.autoCompleteView != null && !hasHistory && !fragment.hideTips) {
                fragment.tipsView.setVisibility(View.VISIBLE);
                if ("detail".equals(fragment.from2)) {
                    fragment.tipsView.setTranslationY(UIUtils.dipToPx(fragment.context, 50.0F));
                    fragment.tipsView.setAlpha(0.0F);
                    fragment.tipsView.animate().translationY(0.0F).alpha(1.0F)
                            .setDuration(200L).setInterpolator(new DecelerateInterpolator()).setStartDelay(100L).start();
                }
            }
        }
    }
}
