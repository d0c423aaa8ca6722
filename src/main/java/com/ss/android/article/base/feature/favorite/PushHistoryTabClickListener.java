/*
 * Tab click handler that switches the activity's pager to page 2 and logs a push_history tab_click
 * event.
 */
package com.ss.android.article.base.feature.favorite;

import android.view.View;

import com.ss.android.common.event.EventLogger;

final class PushHistoryTabClickListener
  implements View.OnClickListener
{
  private FavoriteActivity activity;

  PushHistoryTabClickListener(FavoriteActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Called before the pager moves so that it takes effect when setCurrentItem changes the page.
    FavoriteActivity.suppressNextTabEvent(this.activity);
    this.activity.viewPager.setCurrentItem(2);
    EventLogger.logEvent(view.getContext(), "push_history", "tab_click");
  }
}
