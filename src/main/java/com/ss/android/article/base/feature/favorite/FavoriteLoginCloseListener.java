/*
 * Close handler for the login tip banner: it hides the activity's emptyView, logs a close event
 * and sets loginTipEnabled to false on the activity's app object.
 */
package com.ss.android.article.base.feature.favorite;

import android.view.View;

final class FavoriteLoginCloseListener
  implements View.OnClickListener
{
  private FavoriteActivity activity;

  FavoriteLoginCloseListener(FavoriteActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.emptyView.setVisibility(View.GONE);
    FavoriteActivity.logTabEvent(this.activity, "login_tip_banner_close");
    this.activity.app.loginTipEnabled = false;
  }
}
