/*
 * Takes playback events from the video controller for one splash ad and applies them to the
 * activity. Completion, error and timeout all leave for the main screen at once; only completion
 * sets videoFinished and sends the completion tracking URL. A skip sets splashState 2 and ends the
 * splash through showVideoSplash. A tap on the video sends click tracking and is then handled as a
 * direct click, logged as click rather than banner_click.
 */
package com.ss.android.article.base.feature.splash;

import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.newmedia.AppBase;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.splashad.SplashAdManager;
import com.ss.android.splashad.model.AdVideoModel;

final class VideoSplashAdListener
    implements IVideoController.ISplashAdListener
{
    private BaseSplashActivity activity;
    private AdVideoModel videoModel;
    private SplashAdManager.SplashAd ad;

    VideoSplashAdListener(BaseSplashActivity paramBaseSplashActivity, AdVideoModel paramAdVideoModel, SplashAdManager.SplashAd paramSplashAd)
    {
        this.activity = paramBaseSplashActivity;
        this.videoModel = paramAdVideoModel;
        this.ad = paramSplashAd;
    }

    @Override
    public final void onComplete(long paramLong, int paramInt)
    {
        // Set before the jump, so onStop releases the media as finished rather than cut short.
        this.activity.videoFinished = true;
        UrlOpener.sendTracking(this.videoModel.completeUrl, AppBase.getInstance());
        this.activity.goMainWithoutDelay();
    }

    @Override
    public final void onError(long paramLong, int paramInt)
    {
        this.activity.goMainWithoutDelay();
    }

    @Override
    public final void onSkip(long paramLong, int paramInt)
    {
        // Same state as a tap on the bottom skip view, so onStop treats both skips alike.
        this.activity.splashState = 2;
        this.activity.showVideoSplash(this.ad);
    }

    @Override
    public final void onTimeOut()
    {
        this.activity.goMainWithoutDelay();
    }

    @Override
    public final void onVideoClick(long paramLong, int paramInt)
    {
        UrlOpener.sendTracking(this.videoModel.clickUrl, AppBase.getInstance());
        this.activity.onSplashAdClick(this.ad, true);
    }
}
