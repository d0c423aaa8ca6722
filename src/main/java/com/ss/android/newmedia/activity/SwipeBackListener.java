/*
 * Turns one swipe direction into back navigation, with the direction chosen by useSwipeRight. Each
 * method returns true only when it handled the swipe.
 */
package com.ss.android.newmedia.activity;

import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;

final class SwipeBackListener implements SwipeOverlayFrameLayout.OnSwipeListener {
    private BaseSwipeActivity activity;

    SwipeBackListener(final BaseSwipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSwipeNext() {
        boolean handled = false;
        // Example: with useSwipe and useSwipeRight both true, a next swipe goes back and a
        // previous swipe returns false. Both settings are read on every swipe, so overrides take
        // effect without rewiring.
        if (this.activity.useSwipe() && this.activity.useSwipeRight()) {
            this.activity.onBackPressed();
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean onSwipePrevious() {
        boolean handled = false;
        if (this.activity.useSwipe() && !this.activity.useSwipeRight()) {
            this.activity.onBackPressed();
            handled = true;
        }
        return handled;
    }
}
