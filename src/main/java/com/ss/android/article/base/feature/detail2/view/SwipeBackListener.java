/*
 * Maps swipes on the detail page's overlay layout to showing the menu.
 */
package com.ss.android.article.base.feature.detail2.view;

import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;

final class SwipeBackListener implements SwipeOverlayFrameLayout.SwipeListener {
    private NewDetailActivity activity;

    SwipeBackListener(NewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSwipeNext() {
        // Shows the menu and consumes the swipe when no menu fragment exists or it is hidden. If
        // the menu is already visible, the swipe is left unhandled.
        if (activity.menuFragment == null || !activity.menuFragment.isVisible()) {
            activity.showMenu();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onSwipePrevious() {
        return false;
    }
}
