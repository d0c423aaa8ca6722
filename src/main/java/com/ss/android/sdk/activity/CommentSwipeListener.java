package com.ss.android.sdk.activity;

import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;

/** A swipe to the right on the comment page goes back, as the back arrow does. */
final class CommentSwipeListener implements SwipeOverlayFrameLayout.SwipeListener {
    private final CommentActivity activity;

    CommentSwipeListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSwipePrevious() {
        activity.onNavigateBack();
        // True: the swipe is consumed.
        return true;
    }

    @Override
    public boolean onSwipeNext() {
        // False: a swipe to the left is left unhandled here.
        return false;
    }
}
