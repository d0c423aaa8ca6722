/*
 * Tells the splash activity its ad is ready when the GIF animation reports completion. Methods a
 * and b make the same onAdReady call.
 */
package com.ss.android.newmedia.activity;

final class GifAnimationListener implements pl.droidsonroids.gif.AnimationListener {
    private AbsSplashActivity splashActivity;

    GifAnimationListener(final AbsSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onAnimationCompleted(int loopNumber) {
        a();
    }

    public final void a() {
        this.splashActivity.onAdReady();
    }

    public final void b() {
        this.splashActivity.onAdReady();
    }
}
