/*
 * Layout callback that closes the dialog with its hide animation when the layout calls onDislike.
 */
package com.ss.android.article.base.feature.feed.activity;

final class LayoutTouchListener implements DislikeRelativeLayout.Callback {
    private DislikeDialog dialog;

    LayoutTouchListener(DislikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDislike() {
        dialog.dismissWithAnimation();
    }
}
