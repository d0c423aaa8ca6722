/*
 * Maps swipes on the overlay frame to the detail fragment. A swipe to the previous page flags the
 * fragment as swiped back and closes the page, while a swipe to the next page is left unhandled.
 */
package com.ss.android.article.base.feature.detail2.article;

import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;

final class SwipeOverlayListener implements SwipeOverlayFrameLayout.SwipeListener {

    private NewArticleDetailFragment fragment;

    SwipeOverlayListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final boolean onSwipePrevious() {
        this.fragment.swipedBack = true;
        this.fragment.closePage();
        // Returning true marks the swipe as consumed, whereas onSwipeNext returns false.
        return true;
    }

    @Override
    public final boolean onSwipeNext() {
        return false;
    }
}
