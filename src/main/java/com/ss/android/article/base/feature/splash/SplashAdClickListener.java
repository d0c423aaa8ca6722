/*
 * Click handler on the bottom view of the video-over-image splash, shown when skipBtn is 1. It
 * sets splashState 2 before ending the splash, so onStop releases the video with the skip state.
 */
package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.splashad.SplashAdManager;

final class SplashAdClickListener
    implements View.OnClickListener
{
    private BaseSplashActivity activity;
    private SplashAdManager.SplashAd ad;

    SplashAdClickListener(BaseSplashActivity paramBaseSplashActivity, SplashAdManager.SplashAd paramSplashAd)
    {
        this.activity = paramBaseSplashActivity;
        this.ad = paramSplashAd;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.splashState = 2;
        this.activity.showVideoSplash(this.ad);
    }
}
