/*
 * Scroll listener that drives paging. While the adapter has items and the loader reports more
 * pages, each scroll event does one of three things. It shows a network error in the footer when
 * offline, hides the footer when every item fits on screen, or loads the next page once the last
 * row is visible.
 */
package com.ss.android.topic.pagelist;

import android.view.View;
import android.widget.AbsListView;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.browser.BaseViewHolder;

final class PageScrollListener
  implements AbsListView.OnScrollListener
{
  private BasePageListFragment owner;

  PageScrollListener(BasePageListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if ((this.owner.dataLoader != null) && (this.owner.adapter.getCount() > 0) && (this.owner.dataLoader.hasMore))
    {
      if (!NetworkUtils.isNetworkAvailable(this.owner.getContext()))
      {
        BaseViewHolder footer = this.owner.footer;
        // Offline: set the footer directly to its retry layout, then notify it through
        // onStateChanged.
        footer.state = 2;
        footer.messageText.setText(R.string.nt);
        footer.contentView.setVisibility(View.VISIBLE);
        footer.loadingView.setVisibility(View.GONE);
        footer.retryView.setVisibility(View.VISIBLE);
        footer.moreView.setVisibility(View.GONE);
        footer.noMoreView.setVisibility(View.GONE);
        footer.onStateChanged();
      }
      else if ((visibleItemCount >= this.owner.adapter.getCount()) && (this.owner.footer.state != 6))
      {
        this.owner.footer.hide();
      }
      else if ((firstVisibleItem + visibleItemCount == totalItemCount) && (!this.owner.dataLoader.loading))
      {
        this.owner.dataLoader.load();
        this.owner.onScrolledToEnd(view, firstVisibleItem, visibleItemCount, totalItemCount);
      }
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
