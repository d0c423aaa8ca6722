/*
 * Tab click handler that switches the activity's pager to page 0 and logs a favorite tab_click
 * event.
 */
package com.ss.android.article.base.feature.favorite;

import android.view.View;

import com.ss.android.common.event.EventLogger;

final class FavoriteTabClickListener
  implements View.OnClickListener
{
  private FavoriteActivity activity;

  FavoriteTabClickListener(FavoriteActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Called before the pager moves so that it takes effect when setCurrentItem changes the page;
    // the tab_click event is then logged separately.
    FavoriteActivity.suppressNextTabEvent(this.activity);
    this.activity.viewPager.setCurrentItem(0);
    EventLogger.logEvent(view.getContext(), "favorite", "tab_click");
  }
}
