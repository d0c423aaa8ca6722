/*
 * Click handler that the video-over-image splash puts on the root layout. A tap sends the video's
 * click tracking URL first, then passes the ad to the activity's click handling as a banner click,
 * not a direct video click.
 */
package com.ss.android.article.base.feature.splash;

import android.view.View;

import com.ss.android.newmedia.AppBase;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.splashad.SplashAdManager;
import com.ss.android.splashad.model.AdVideoModel;

final class BannerClickListener
    implements View.OnClickListener
{
    private BaseSplashActivity activity;
    private AdVideoModel videoModel;
    private SplashAdManager.SplashAd ad;

    BannerClickListener(BaseSplashActivity paramBaseSplashActivity, AdVideoModel paramAdVideoModel, SplashAdManager.SplashAd paramSplashAd)
    {
        this.activity = paramBaseSplashActivity;
        this.videoModel = paramAdVideoModel;
        this.ad = paramSplashAd;
    }

    @Override
    public final void onClick(View paramView)
    {
        UrlOpener.sendTracking(this.videoModel.clickUrl, AppBase.getInstance());
        // Passing false makes onSplashAdClick log the event as banner_click. The video listener
        // passes true, which logs click.
        this.activity.onSplashAdClick(this.ad, false);
    }
}
