/*
 * Web view scroll listener that, for each new scroll offset, updates the impression recorder's
 * read progress as a percentage and keeps the deepest scroll offset in the current page stat.
 */
package com.ss.android.wenda.answer.detail2;

import com.ss.android.action.impression.ImpressionRecorder;
import com.ss.android.article.base.ui.ScrollNotifyWebView;

final class ScrollProgressListener implements ScrollNotifyWebView.OnScrollChangeListener
{

    private AnswerDetailFragment host;

    ScrollProgressListener( AnswerDetailFragment answerdetailfragment )
    {
        host = answerdetailfragment;
    }

    @Override
    public final void onScrolled( int i )
    {
        AnswerDetailFragment answerdetailfragment = host;
        answerdetailfragment.bindImpressionRecorder( "" );
        ImpressionRecorder contentloader = answerdetailfragment.contentLoader;
        if( contentloader != null )
        {
            // This check avoids division by zero. The progress is in percent of the swipe height,
            // so i=300 and j=1000 give 30.
            int j = answerdetailfragment.getSwipeHeight();
            if( j > 0 )
            {
                // Integer division truncates, so i=299 and j=1000 give 29.
                contentloader.updateProgress( i * 100 / j );
            }
        }
        // The page stat is updated only while the page header view exists.
        if( host.pageViews != null && host.pageViews.header != null )
        {
            AnswerDetailFragment.PageStat pagestat = host.getCurrentPageStat();
            if( pagestat != null )
            {
                // maxScrollBottom only grows: offsets of 500 and then 300 leave it at 500.
                int k = Math.max( pagestat.maxScrollBottom, i );
                pagestat.maxScrollBottom = k;
            }
        }
    }
}
