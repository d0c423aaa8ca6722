/*
 * Swipe listener for the fragment. A next swipe marks a back gesture, runs the fragment's back
 * navigation and reports itself handled, while a previous swipe returns false.
 */
package com.ss.android.wenda.answer.detail2;

import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;

final class SwipeFinishListener implements SwipeOverlayFrameLayout.SwipeListener
{
    private AnswerDetailFragment host;

    SwipeFinishListener( AnswerDetailFragment answerdetailfragment )
    {
        host = answerdetailfragment;
    }

    @Override
    public final boolean onSwipeNext()
    {
        AnswerDetailFragment.markBackGesture( host );
        host.handleBackNavigation();
        return true;
    }

    @Override
    public final boolean onSwipePrevious()
    {
        return false;
    }

}
