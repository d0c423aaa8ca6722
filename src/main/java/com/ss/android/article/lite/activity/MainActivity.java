/*
 * Each new main screen finishes every other live instance tracked in a shared static set of weak
 * references, then registers itself, and removes itself on destroy. Start-up timing marks are
 * recorded around onCreate and onResume.
 */
package com.ss.android.article.lite.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.ttstat.StartupMetrics;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.device.AppHelper;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class MainActivity extends ArticleMainActivity
{
  /**
   * Weak references, so the set does not keep a finished activity from being collected.
   */
  private static Set<WeakReference<MainActivity>> liveActivities = new HashSet();
  private WeakReference<MainActivity> selfReference = new WeakReference(this);

  @Override
  public void onCreate(Bundle paramBundle)
  {
    StartupMetrics.recordMainOnCreateStart(this);
    AppHelper.tearDown();
    try
    {
      // Finish any other live instance so only this one stays open.
      for (WeakReference<MainActivity> localWeakReference : liveActivities)
      {
        if (localWeakReference != null)
        {
          Activity localActivity = localWeakReference.get();
          if ((localActivity != null) && (localActivity != this))
            localActivity.finish();
        }
      }
      // Clearing drops the just-finished instances and any emptied references, so the set holds
      // only this instance.
      liveActivities.clear();
      liveActivities.add(this.selfReference);
    }
    catch (Throwable localThrowable)
    {
    }
    super.onCreate(paramBundle);
    StartupMetrics.recordMainOnCreateEnd(this);
    AppHelper.tearDown();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    try
    {
      // WeakReference compares by identity, so removal needs this same selfReference object, not a
      // new reference to this.
      liveActivities.remove(this.selfReference);
      return;
    }
    catch (Throwable localThrowable)
    {
    }
  }

  @Override
  public void onResume()
  {
    StartupMetrics.recordMainOnResumeStart(this);
    super.onResume();
    StartupMetrics.reportMainTimings(this);
  }
}
