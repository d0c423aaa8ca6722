/*
 * Receives playback events from the splash video controller and maps them onto the splash
 * activity. On completion it sets mKeepPlaying, fires the model's play-over tracking URL and
 * schedules a jump with delay 500. Errors and timeouts only schedule that jump. A skip sets exit
 * reason 2 and calls onSkipAd, and a video click fires the click tracking URL and reports a banner
 * click with true.
 */
package com.ss.android.article.base.feature.splash;

import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.newmedia.AppBase;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.splashad.SplashAdManager.SplashAd;
import com.ss.android.splashad.model.AdVideoModel;

final class SplashVideoAdListener
  implements IVideoController.ISplashAdListener
{
  private SplashAdActivity activity;
  private AdVideoModel adModel;
  private SplashAd ad;

  SplashVideoAdListener(SplashAdActivity paramSplashAdActivity, AdVideoModel paramAdVideoModel, SplashAd paramSplashAd)
  {
    this.activity = paramSplashAdActivity;
    this.adModel = paramAdVideoModel;
    this.ad = paramSplashAd;
  }

  @Override
  public final void onComplete(long paramLong, int paramInt) {
    this.activity.mKeepPlaying = true;
    UrlOpener.sendTrackUrl(this.adModel.playOverTrackUrl, AppBase.getInstance());

    this.activity.scheduleJump(500L);
  }

  @Override
  public final void onError(long paramLong, int paramInt)
  {
    this.activity.scheduleJump(500L);
  }

  @Override
  public final void onSkip(long paramLong, int paramInt)
  {
    // The exit reason is set before onSkipAd, in the same order as the skip button listener.
    this.activity.mExitReason = 2;
    this.activity.onSkipAd(this.ad);
  }

  @Override
  public final void onTimeOut() {
    this.activity.scheduleJump(500L);
  }

  @Override
  public final void onVideoClick(long paramLong, int paramInt)
  {
    UrlOpener.sendTrackUrl(this.adModel.clickTrackUrl, AppBase.getInstance());
    this.activity.onBannerClicked(this.ad, true);
  }
}
