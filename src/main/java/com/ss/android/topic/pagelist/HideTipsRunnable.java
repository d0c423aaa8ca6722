/*
 * Delayed task posted by onLoadFailed. If the fragment's view and empty panel still exist, it
 * removes any other queued copy of itself and slides the panel away.
 */
package com.ss.android.topic.pagelist;

final class HideTipsRunnable
  implements Runnable
{
  private BasePageListFragment owner;

  HideTipsRunnable(BasePageListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void run()
  {
    BasePageListFragment fragment = this.owner;
    if ((fragment.isViewValid()) && (fragment.emptyView != null))
    {
      fragment.handler.removeCallbacks(fragment.hideTipsTask);
      fragment.emptyHelper.toggleSlideAnimation(fragment.emptyView);
    }
  }
}
