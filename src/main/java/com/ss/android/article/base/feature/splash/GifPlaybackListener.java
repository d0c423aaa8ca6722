package com.ss.android.article.base.feature.splash;

import pl.droidsonroids.gif.AnimationListener;

/**
 * Both callbacks continue the splash through jumpWhenReady.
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

    @Override
    public final void b()
    {
        this.activity.jumpWhenReady();
    }
}
