/*
 * Handles a tap on the splash video view. It fires the video model's click tracking URL with the
 * application instance, then reports a banner click for the ad with false. The controller's own
 * click event in SplashVideoAdListener passes true instead.
 */
package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.newmedia.AppBase;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.splashad.SplashAdManager.SplashAd;
import com.ss.android.splashad.model.AdVideoModel;

final class SplashVideoClickListener
  implements View.OnClickListener
{
  private SplashAdActivity activity;
  private AdVideoModel adModel;
  private SplashAd ad;

  SplashVideoClickListener(SplashAdActivity paramSplashAdActivity, AdVideoModel paramAdVideoModel, SplashAd paramSplashAd)
  {
    this.activity = paramSplashAdActivity;
    this.adModel = paramAdVideoModel;
    this.ad = paramSplashAd;
  }

  @Override
  public final void onClick(View paramView)
  {
    UrlOpener.sendTrackUrl(this.adModel.clickTrackUrl, AppBase.getInstance());
    this.activity.onBannerClicked(this.ad, false);
  }
}
