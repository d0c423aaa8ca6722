/*
 * Swipe listener for a SubscriptionActivity. A swipe to the next side finishes the activity and
 * reports the gesture as handled.
 */
package com.ss.android.article.base.feature.main;

import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;

final class SwipeFinishListener implements SwipeOverlayFrameLayout.SwipeListener {

    private SubscriptionActivity activity;

    SwipeFinishListener(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSwipeNext() {
        activity.finish();
        return true;
    }

    @Override
    public final boolean onSwipePrevious() {
        // A swipe to the previous side is reported as not handled, so it falls through to other
        // handling.
        return false;
    }

}
