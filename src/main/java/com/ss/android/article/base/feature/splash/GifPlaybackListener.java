package com.ss.android.article.base.feature.splash;

import pl.droidsonroids.gif.AnimationListener;

/**
 * When the gif ad has played, the splash continues through jumpWhenReady.
 */
final class GifPlaybackListener
    implements AnimationListener
{
    private SplashAdActivity activity;

    GifPlaybackListener(SplashAdActivity paramSplashAdActivity)
    {
        this.activity = paramSplashAdActivity;
    }

    @Override
    public final void onAnimationCompleted(int loopNumber)
    {
        this.activity.jumpWhenReady();
    }
}
