/*
 * Pull-to-refresh listener: each pull reloads the fragment's data loader and then calls the static
 * onPullRefresh hook, which is empty in the base class.
 */
package com.ss.android.topic.pagelist;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PageRefreshListener
  implements PullToRefreshBase.OnRefreshListener<ListView>
{
  private BasePageListFragment owner;

  PageRefreshListener(BasePageListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onRefresh(PullToRefreshBase<ListView> refreshView)
  {
    this.owner.dataLoader.reload();
    BasePageListFragment.onPullRefresh();
  }
}
