/*
 * Click handler for the login tip banner. It logs a banner-click event and sets loginTipShown on
 * the activity. It then starts the account service's login flow, passing extras built from two
 * fixed strings.
 */
package com.ss.android.article.base.feature.favorite;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.account.v2.AccountService;

final class FavoriteLoginClickListener
  implements View.OnClickListener
{
  private FavoriteActivity activity;

  FavoriteLoginClickListener(FavoriteActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    FavoriteActivity.logTabEvent(this.activity, "login_tip_banner_click");
    this.activity.loginTipShown = true;
    Bundle extras = android.support.a.a.AppHelpers.loginExtras("title_favor", "favor_bottom");
    ServiceManager.getService(AccountService.class).startLogin((Context)this.activity, extras);
  }
}
