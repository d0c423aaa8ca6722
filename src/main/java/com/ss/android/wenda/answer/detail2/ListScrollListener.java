/*
 * Scroll listener for the comment list of an answer detail page. On each scroll it runs the
 * fragment's visibility checks, records whether the list has moved past its headers, ends
 * jump-to-comment mode once the first row reaches the top, and loads more comments when the end of
 * the list is visible. Without pageViews, scrolls are ignored.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;
import com.ss.android.common.util.NetworkUtils;

import im.quar.autolayout.utils.AutoUtils;

final class ListScrollListener implements android.widget.AbsListView.OnScrollListener
{
    private AnswerDetailFragment host;

    ListScrollListener( AnswerDetailFragment answerdetailfragment )
    {
        host = answerdetailfragment;
    }

    @Override
    public final void onScroll( AbsListView abslistview, int i, int j, int k )
    {
        boolean flag;
        int state = 0;
        DetailViewState detailviewstate = host.pageViews;
        if( detailviewstate != null )
        {
            AnswerDetailFragment.checkConcernWords( host, detailviewstate );
            host.checkRewardsShown( detailviewstate );
            AnswerDetailFragment.checkAd( host, detailviewstate );
            AnswerDetailFragment.checkComment( host, detailviewstate );
            host.checkRelatedShown( detailviewstate );
            if( detailviewstate.infoHolder != null )
            {
                detailviewstate.infoHolder.reportVisibleRange( host.scrollPadding );
            }
            // l is one past the last visible row: the first visible index i plus the visible count
            // j, so i=3 and j=5 give 8.
            int l = i + j;
            // pendingRefresh is true only when rows beyond the headers are visible and the outer
            // scroll view has scrolled down.
            if( l > ((ListView)abslistview).getHeaderViewsCount() && detailviewstate.scrollView.getScrollY() > 0 )
            {
                flag = true;
            } else
            {
                flag = false;
            }
            host.pendingRefresh = flag;
            if( !host.commentDialogRequested && host.pendingRefresh )
            {
                detailviewstate.commentAdapter.notifyDataSetChanged();
                AnswerDetailFragment.markCommentDialogRequested( host );
            }
            if( host.contentVisible && host.jumpToComment && i == 0 && abslistview.getChildCount() > 0 )
            {
                View view = abslistview.getChildAt( 0 );
                int ai[] = new int[2];
                int ai1[] = new int[2];
                view.getLocationOnScreen( ai );
                detailviewstate.scrollView.getLocationInWindow( ai1 );
                // Compares the first child's screen y with the scroll view's window y minus 44
                // scaled units. With the scroll view at 200 and a scale of 1, a row at 160 passes
                // (160 > 156) and jump mode ends.
                if( ai[1] > ai1[1] - AutoUtils.scaleValue( 44 ) )
                {
                    host.jumpToComment = false;
                    host.pageViews.scrollView.setListAtTop( true );
                }
            }
            // Reached when the last visible position is at or past the total count k, so the end
            // of the list is on screen.
            if( l >= k )
            {
                label0:
                {
                    boolean flag1 = abslistview instanceof ListView;
                    if( flag1 )
                    {
                        ListView listview = (ListView)abslistview;
                        int i1 = k;
                        int j1 = listview.getHeaderViewsCount() + listview.getFooterViewsCount();
                        // A ListView that holds only headers and footers has no comment rows, so
                        // no more comments are loaded.
                        if( i1 <= j1 )
                        {
                            break label0;
                        }
                    }
                    if( NetworkUtils.isNetworkAvailable( host.context ) )
                    {
                        // Only the first comment list (index 0) is checked. The ternary maps a
                        // skip to -1 and a load to state (0), so the >= 0 test selects loading.
                        AnswerDetailFragment answerdetailfragment = host;
                        // load more comments only when not already loading and more are available
                        if( (detailviewstate == null || detailviewstate.commentData == null || answerdetailfragment.isCommentClosed() || detailviewstate.commentData.loading[0] || !detailviewstate.commentData.lists[0].hasMore ? -1 : state) >= 0 )
                        {
                            AnswerDetailFragment.loadMoreComments( host );
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged( AbsListView abslistview, int i )
    {
        DetailViewState detailviewstate = host.pageViews;
        // Sets scrollStarted once; later state changes leave it true.
        if( detailviewstate != null && !detailviewstate.commentAdapter.scrollStarted )
        {
            detailviewstate.commentAdapter.scrollStarted = true;
        }
    }
}
