/*
 * Finishes the search activity when the animation it listens to ends. Start, repeat and cancel do
 * nothing here, so a cancelled animation still finishes the activity through the end callback that
 * Animator sends after a cancel.
 */
package com.ss.android.article.base.feature.search;

import android.animation.Animator;

final class SearchAnimatorListener implements Animator.AnimatorListener {

    private SearchActivity activity;

    SearchAnimatorListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.finish();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
