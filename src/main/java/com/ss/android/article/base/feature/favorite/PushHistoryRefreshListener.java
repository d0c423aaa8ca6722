/*
 * Pull-to-refresh callback for the push-history fragment: when no load is running, it sets
 * isRefreshing so that the list is replaced, then starts queryData.
 */
package com.ss.android.article.base.feature.favorite;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PushHistoryRefreshListener
  implements PullToRefreshBase.OnRefreshListener<ListView>
{
  private PushHistoryFragment fragment;

  PushHistoryRefreshListener(PushHistoryFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onRefresh(PullToRefreshBase<ListView> refreshView)
  {
    if (!this.fragment.mIsLoading)
    {
      this.fragment.isRefreshing = true;
      this.fragment.queryData();
    }
  }
}
