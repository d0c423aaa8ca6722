/*
 * Runnable that onStyleChanged posts to the splash handler. Running it reports a successful style
 * config, which ends the first-run wait and goes on to the main screen.
 */
package com.ss.android.article.base.feature.splash;

final class ConfigUpdateRunnable
    implements Runnable
{
    private BaseSplashActivity activity;

    ConfigUpdateRunnable(BaseSplashActivity paramBaseSplashActivity)
    {
        this.activity = paramBaseSplashActivity;
    }

    @Override
    public final void run()
    {
        this.activity.onLiteUiConfigResult(true);
    }
}
