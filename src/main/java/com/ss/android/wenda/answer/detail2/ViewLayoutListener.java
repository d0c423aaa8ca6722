/*
 * Layout listener that stores the scroll view's top and bottom window y in the fragment's
 * scrollPadding, which the comment list's scroll listener passes to reportVisibleRange.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.ViewTreeObserver;

final class ViewLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{
    private AnswerDetailFragment host;

    ViewLayoutListener( AnswerDetailFragment answerdetailfragment )
    {
        host = answerdetailfragment;
    }

    @Override
    public final void onGlobalLayout()
    {
        if( host.pageViews != null && host.pageViews.listView != null )
        {
            if( host.scrollPadding == null )
            {
                // scrollPadding is created on the first layout that has the views present.
                host.scrollPadding = new int[2];
            }
            int ai[] = new int[2];
            host.pageViews.scrollView.getLocationInWindow( ai );
            int ai1[] = host.scrollPadding;
            int i = ai[1];
            ai1[0] = i;
            int ai2[] = host.scrollPadding;
            int j = ai[1] + host.pageViews.scrollView.getHeight();
            ai2[1] = j;
            // The listener removes itself once the range is non-empty. A top of 100 with a height
            // of 0 gives [100, 100], so it waits for a later layout.
            if( host.scrollPadding[0] < host.scrollPadding[1] )
            {
                host.pageViews.listView.getViewTreeObserver().removeGlobalOnLayoutListener( this );
            }
        }
    }
}
