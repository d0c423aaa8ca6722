package com.ss.android.newmedia;

import android.app.Activity;
import android.support.a.a.AppHelpers;

/**
 * Checks for an update hint on the current activity, if that activity still exists and passes the
 * AppHelpers.isActivityAlive check.
 */
final class ActivityCheckRunnable
  implements Runnable
{
  private BaseAppData appState;

  ActivityCheckRunnable(BaseAppData paramBaseAppData)
  {
    this.appState = paramBaseAppData;
  }

  @Override
  public final void run()
  {
    BaseAppData localBaseAppData = this.appState;
    if (localBaseAppData.currentActivity != null)
    {
      Activity localActivity = localBaseAppData.currentActivity.get();
      if (AppHelpers.isActivityAlive(localActivity))
        localBaseAppData.checkUpdateHint(localActivity);
    }
  }
}
