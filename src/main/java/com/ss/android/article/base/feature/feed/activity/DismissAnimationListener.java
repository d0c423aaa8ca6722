/*
 * Dismisses whichever dialog it was built with, a DislikeDialog or a FeedDislikeDialog, when the
 * hide animation ends; each constructor sets only one of the two fields. Dismissal is skipped if
 * the dialog is no longer showing or its activity is gone, so a dialog closed during the animation
 * is not dismissed again.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.animation.Animation;

final class DismissAnimationListener implements Animation.AnimationListener {
    private DislikeDialog dialog;
    private FeedDislikeDialog feedDialog;

    DismissAnimationListener(DislikeDialog dialog) {
        this.dialog = dialog;
    }

    DismissAnimationListener(FeedDislikeDialog dialog) {
        this.feedDialog = dialog;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (dialog != null && dialog.isShowing() && dialog.isActivityAlive()) {
            dialog.dismiss();
        }
        if ((this.feedDialog != null) && (this.feedDialog.isShowing()) && (this.feedDialog.isActivityAlive()))
            this.feedDialog.dismiss();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
