/*
 * Handles the skip control of a splash ad. It sets the activity's exit reason to 2 before calling
 * onSkipAd, so the reason is already set while the skip runs.
 */
package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.splashad.SplashAdManager.SplashAd;

final class SplashSkipClickListener
  implements View.OnClickListener
{
  private SplashAdActivity activity;
  private SplashAd ad;

  SplashSkipClickListener(SplashAdActivity paramSplashAdActivity, SplashAd paramSplashAd)
  {
    this.activity = paramSplashAdActivity;
    this.ad = paramSplashAd;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.mExitReason = 2;
    this.activity.onSkipAd(this.ad);
  }
}
