/*
 * Forwards a view click to the splash activity's onAdClicked for the bound ad with true as the
 * second argument. SplashAdDetailClickListener passes false instead.
 */
package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.splashad.SplashAdManager.SplashAd;

final class SplashAdForcedClickListener
  implements View.OnClickListener
{
  private SplashAdActivity activity;
  private SplashAd ad;

  SplashAdForcedClickListener(SplashAdActivity paramSplashAdActivity, SplashAd paramSplashAd)
  {
    this.activity = paramSplashAdActivity;
    this.ad = paramSplashAd;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onAdClicked(this.ad, true);
  }
}
