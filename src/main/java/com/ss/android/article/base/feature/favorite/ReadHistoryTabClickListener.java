/*
 * Tab click handler that switches the activity's pager to page 1 and logs a read_history tab_click
 * event.
 */
package com.ss.android.article.base.feature.favorite;

import android.view.View;

import com.ss.android.common.event.EventLogger;

final class ReadHistoryTabClickListener
  implements View.OnClickListener
{
  private FavoriteActivity activity;

  ReadHistoryTabClickListener(FavoriteActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Called before the pager moves so that it takes effect when setCurrentItem changes the page.
    FavoriteActivity.suppressNextTabEvent(this.activity);
    this.activity.viewPager.setCurrentItem(1);
    EventLogger.logEvent(view.getContext(), "read_history", "tab_click");
  }
}
