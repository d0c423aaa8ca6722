/*
 * Shows the splash screen and decides where it leads. onCreate starts the async init thread, whose
 * resolveExtendIntent call may store a pending intent and counts down a one-shot latch. When asked
 * whether to defer the main screen, the splash waits up to 100 ms on that latch, resolves on its
 * own thread if the wait times out, and defers whenever a pending intent exists. getMainIntent
 * then returns that pending intent, or else a new intent for the main screen.
 */
package com.ss.android.article.lite.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.ttstat.StartupMetrics;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.shrink.extend.ArticleBaseExtendManager;
import com.ss.android.article.base.feature.splash.BaseSplashActivity;
import com.ss.android.article.lite.LiteFlags;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.device.AppHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseSplashActivity
{
  /**
   * Process-wide: once true, resolveExtendIntent stops looking for an extend intent in this and
   * any later splash instance.
   */
  static boolean initDone = false;

  private Intent pendingIntent = null;

  /**
   * Count of one, released by the first resolveExtendIntent call from either thread; later
   * countDowns have no effect.
   */
  private CountDownLatch initLatch = new CountDownLatch(1);

  @Override
  public final Intent getMainIntent()
  {
    Intent localIntent;
    if (this.pendingIntent != null)
    {
      localIntent = this.pendingIntent;
    }
    else
    {
      localIntent = new Intent(this, MainActivity.class);
      localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      // CLEAR_TOP and SINGLE_TOP are added only on API 21 and later; older devices get CLEAR_TASK
      // alone.
      if (Build.VERSION.SDK_INT >= 21)
      {
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      }
    }
    return localIntent;
  }

  @Override
  public final boolean shouldDeferMain()
  {
    try
    {
      // Wait briefly for the async init; resolve here if it has not finished.
      if (!this.initLatch.await(100L, TimeUnit.MILLISECONDS))
        resolveExtendIntent();
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    // A stored pending intent forces the defer whatever the base class decides.
    return (this.pendingIntent != null) || (super.shouldDeferMain());
  }

  @Override
  protected StatusBarHelper.Config getImmersedStatusBarConfig()
  {
    StatusBarHelper.Config localConfig = new StatusBarHelper.Config().setColor(R.color.se);
    localConfig.lightStatusBar = false;
    localConfig.fullscreen = false;
    localConfig.fitsSystemWindows = false;
    return localConfig;
  }

  final void resolveExtendIntent()
  {
    try
    {
      if ((!initDone) && (ArticleBaseExtendManager.getInstance().canResolve(this)))
        this.pendingIntent = ArticleBaseExtendManager.getInstance().resolveIntent(this);
      return;
    }
    finally
    {
      // In finally so a throwing canResolve or resolveIntent still releases shouldDeferMain's
      // wait.
      this.initLatch.countDown();
    }
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    if (!isTaskRoot())
      finish();
    StartupMetrics.recordSplashCreate(this);
    AppHelper.tearDown();
    if (AppSettings2.isInitialized())
    {
      AppSettings2.getSettingsInstance().flush();
      AppSettings2.getSettingsInstance().pendingList.clear();
    }
    // Started before super.onCreate, so init runs alongside the base class set-up.
    new AsyncInitThread(this, "Splash-AsyncInit").start();
    AppHelper.tearDown();
    super.onCreate(paramBundle);
    boolean bool = LiteFlags.enabled;
    AppHelper.tearDown();
    StartupMetrics.recordSplashOnCreate(this);
  }

  @Override
  public void onResume()
  {
    StartupMetrics.recordSplashResumeStart(this);
    super.onResume();
    StartupMetrics.recordSplashOnResume(this);
  }

  @Override
  public void onStop()
  {
    super.onStop();
    StartupMetrics.recordSplashDuration(this);
  }
}
