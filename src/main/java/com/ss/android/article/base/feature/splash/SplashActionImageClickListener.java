/*
 * Click listener for a splash ad's action image that reports the tap to the hosting
 * SplashAdActivity together with the ad it was built with.
 */
package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.splashad.SplashAdManager.SplashAd;

/**
 * Ad view click that forwards to onAdClicked with false as the second argument.
 */
final class SplashActionImageClickListener
  implements View.OnClickListener
{
  private SplashAdActivity activity;
  /**
   * Fixed at construction, so every click on this listener reports the same ad.
   */
  private SplashAd ad;

  SplashActionImageClickListener(SplashAdActivity paramSplashAdActivity, SplashAd paramSplashAd)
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
