/*
 * Handles a view click by calling the splash activity's onSkipAd for the bound ad. Unlike
 * SplashSkipClickListener, it does not set an exit reason first.
 */
package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.splashad.SplashAdManager.SplashAd;

final class SplashAdSingleClickListener
  implements View.OnClickListener
{
  private SplashAdActivity activity;
  private SplashAd ad;

  SplashAdSingleClickListener(SplashAdActivity paramSplashAdActivity, SplashAd paramSplashAd)
  {
    this.activity = paramSplashAdActivity;
    this.ad = paramSplashAd;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onSkipAd(this.ad);
  }
}
