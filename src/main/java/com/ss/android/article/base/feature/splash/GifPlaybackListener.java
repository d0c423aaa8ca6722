package com.ss.android.article.base.feature.splash;

import pl.droidsonroids.gif.h;

/**
 * Both callbacks continue the splash through jumpWhenReady.
 */
final class GifPlaybackListener
    implements h
{
    private SplashAdActivity activity;

    GifPlaybackListener(SplashAdActivity paramSplashAdActivity)
    {
        this.activity = paramSplashAdActivity;
    }

    @Override
    public final void a()
    {
        this.activity.jumpWhenReady();
    }

    @Override
    public final void b()
    {
        this.activity.jumpWhenReady();
    }
}
