/*
 * Pull-to-refresh callback for a favorite list fragment: when no load is already running, it sets
 * the fragment's firstLoad flag to true and starts the fragment's queryData.
 */
package com.ss.android.article.base.feature.favorite;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class FavoriteFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
  private FavoriteListFragment fragment;

  FavoriteFragmentRefreshListener(FavoriteListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onRefresh(PullToRefreshBase<ListView> refreshView)
  {
    if (!this.fragment.mIsLoading)
    {
      this.fragment.firstLoad = true;
      this.fragment.queryData();
    }
  }
}
