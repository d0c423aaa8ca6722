/*
 * Watches comment-list scrolling on the picture-group page. On each scroll it reports comment
 * entry and updates the fragment's commentsVisible flag. The first time comments become visible,
 * it refreshes the adapter once. When the last item is on screen, it asks for more comments if the
 * network is up and no load is running. Scroll-state changes are ignored.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.widget.AbsListView;
import android.widget.ListView;

import com.ss.android.article.base.feature.detail2.picgroup.holder.PictureGroupHolder;
import com.ss.android.common.util.NetworkUtils;

final class PicGroupScrollListener implements AbsListView.OnScrollListener
{
  private PicGroupDetailFragment presenter;

  PicGroupScrollListener(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    int i = 0;
    PictureGroupHolder localPictureGroupHolder = this.presenter.viewHolder;
    if (localPictureGroupHolder != null)
    {
      this.presenter.reportEnterComment(localPictureGroupHolder);
      // j is one past the last visible position. Example: first position 3 with 4 visible rows
      // gives 7.
      int j = paramInt1 + paramInt2;
      // Comments count as visible only when visible rows pass the header views and the list
      // reports a positive scrollY. Example: with 2 headers and j = 2 they are not visible.
      this.presenter.commentsVisible = (j > ((ListView)paramAbsListView).getHeaderViewsCount()) && (localPictureGroupHolder.listView.getScrollY() > 0);
      // hasLoadedAll latches to true, so this one-time refresh is not repeated on later scrolls.
      if ((!this.presenter.hasLoadedAll) && (this.presenter.commentsVisible))
      {
        localPictureGroupHolder.detailHelper.notifyDataSetChanged();
        this.presenter.hasLoadedAll = true;
      }
      // Reached the end of the list: load more comments when possible
      if (j >= paramInt3)
      {
        ListView localListView = (ListView)paramAbsListView;
        // Needs at least one item besides headers and footers, so an empty comment list never
        // pages.
        if ((paramInt3 > localListView.getHeaderViewsCount() + localListView.getFooterViewsCount()) && (NetworkUtils.isNetworkAvailable(this.presenter.context)))
        {
          PicGroupDetailFragment localPicGroupDetailFragment = this.presenter;
          // The expression yields -1 when the holder or presenter is missing, the activity is
          // finishing, slot 0 is loading, or slot 0 has no more. Otherwise it yields i, which is
          // 0, so loading proceeds.
          if (((localPictureGroupHolder == null) || (localPictureGroupHolder.presenter == null) || (localPicGroupDetailFragment.isActivityFinishing()) || (localPictureGroupHolder.presenter.loading[0]) || (!localPictureGroupHolder.presenter.lists[0].hasMore) ? -1 : i) >= 0)
            this.presenter.loadMoreComments();
        }
      }
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }
}
