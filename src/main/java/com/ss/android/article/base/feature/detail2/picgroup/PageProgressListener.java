/*
 * Relays web view scroll offsets to the fragment's onWebScroll and records the furthest offset in
 * the current page record. The record is touched only when the view holder, its title bar and a
 * current page record all exist.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import com.ss.android.article.base.ui.ScrollNotifyWebView;

final class PageProgressListener
  implements ScrollNotifyWebView.OnScrollChangeListener
{
  private PicGroupDetailFragment presenter;

  PageProgressListener(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void onScrolled(int paramInt)
  {
    // maxScrollHeight only grows, so it holds the furthest scroll reached on the current page.
    this.presenter.onWebScroll(paramInt);
    if ((this.presenter.viewHolder != null) && (this.presenter.viewHolder.titleBar != null))
    {
      PicGroupDetailFragment.PageRecord localPageRecord = this.presenter.getCurrentPageRecord();
      // Example: scrolling to 300 and then back to 120 leaves maxScrollHeight at 300.
      if (localPageRecord != null)
        localPageRecord.maxScrollHeight = Math.max(localPageRecord.maxScrollHeight, paramInt);
    }
  }
}
