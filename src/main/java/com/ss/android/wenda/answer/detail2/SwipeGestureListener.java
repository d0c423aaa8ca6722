/*
 * Swipe listener for the activity: a next swipe closes the page with the reason back_gesture,
 * unless the popup fragment is visible.
 */
package com.ss.android.wenda.answer.detail2;

import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;

final class SwipeGestureListener implements SwipeOverlayFrameLayout.SwipeListener
{
    private NewAnswerDetailActivity activity;

    SwipeGestureListener( NewAnswerDetailActivity activity1 )
    {
        activity = activity1;
    }

    @Override
    public final boolean onSwipeNext()
    {
        boolean flag = true;
        if( activity.popupFragment != null && activity.popupFragment.isVisible() )
        {
            // With the popup visible the swipe returns false and the page stays open.
            flag = false;
        } else
        {
            activity.closePage( "back_gesture" );
        }
        return flag;
    }

    @Override
    public final boolean onSwipePrevious()
    {
        return false;
    }

}
