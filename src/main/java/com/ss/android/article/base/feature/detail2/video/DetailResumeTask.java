/*
 * Consumes the fragment's notJumpComment flag. When the flag is set and an activity is attached,
 * it clears the flag before scheduling the comment jump, so a repeated run does not schedule it a
 * second time.
 */
package com.ss.android.article.base.feature.detail2.video;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;

final class DetailResumeTask implements Runnable {

    private VideoDetailFragment fragment;

    DetailResumeTask(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        NewDetailActivity activity = (NewDetailActivity) fragment.getActivity();
        if (activity != null) {
            if (fragment.notJumpComment) {
                fragment.notJumpComment = false;
                fragment.scheduleCommentJump();
            }
        }
    }

}
