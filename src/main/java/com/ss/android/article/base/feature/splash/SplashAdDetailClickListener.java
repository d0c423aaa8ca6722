/*
 * Forwards a view click to the splash activity's onAdClicked for the bound ad with false as the
 * second argument. SplashAdForcedClickListener passes true instead.
 */
package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.splashad.SplashAdManager.SplashAd;

final class SplashAdDetailClickListener
  implements View.OnClickListener
{
  private SplashAdActivity activity;
  private SplashAd ad;

  SplashAdDetailClickListener(SplashAdActivity paramSplashAdActivity, SplashAd paramSplashAd)
  {
    this.activity = paramSplashAdActivity;
    this.ad = paramSplashAd;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onAdClicked(this.ad, false);
  }
}
