/*
 * Process-wide static holder of launch timestamps and start-up flags, written by callers through
 * the setters and read back through the getters. Only reportStartDuration acts on the data. It
 * turns appStartTime into a duration, logs it through EventLogger.recordValue under a
 * regular-start or first-start key, then clears appStartTime so each set start time is reported
 * once. launchReady is the only volatile field, and its only writer here sets it false.
 */
package com.bytedance.article.common.monitor;

public final class LaunchTracker
{
  private static long activityCreateTime;
  private static long activityResumeTime;
  /**
   * Zero means unset or already reported; reportStartDuration does nothing then.
   */
  private static long appStartTime = 0L;
  private static boolean appStartDone;
  private static long firstDrawTime = 0L;
  private static long splashEndTime = 0L;
  private static long firstActivityTime = 0L;
  private static boolean firstStartDone;
  private static boolean startupFinished;
  private static boolean resumed;
  private static boolean coldStart;
  private static boolean hotStart;
  private static boolean pendingReport = false;
  private static boolean splashShown;
  private static volatile boolean launchReady;
  
  static
  {
    new Object();
  }
  
  public static long getActivityCreateTime()
  {
    return activityCreateTime;
  }
  
  public static long getActivityResumeTime()
  {
    return activityResumeTime;
  }
  
  public static long getAppStartTime()
  {
    return appStartTime;
  }
  
  public static long getFirstActivityTime()
  {
    return firstActivityTime;
  }
  
  public static long getFirstDrawTime()
  {
    return firstDrawTime;
  }
  
  public static long getSplashEndTime()
  {
    return splashEndTime;
  }
  
  public static boolean isAppStartDone()
  {
    return appStartDone;
  }
  
  public static boolean isColdStart()
  {
    return coldStart;
  }
  
  public static boolean isFirstStartDone()
  {
    return firstStartDone;
  }
  
  public static boolean isHotStart()
  {
    return hotStart;
  }
  
  public static boolean isLaunchReady()
  {
    return launchReady;
  }
  
  public static boolean isPendingReport()
  {
    return pendingReport;
  }
  
  public static boolean isResumed()
  {
    return resumed;
  }
  
  public static boolean isSplashShown()
  {
    return splashShown;
  }
  
  public static boolean isStartupFinished()
  {
    return startupFinished;
  }
  
  public static void markStartupFinished()
  {
    startupFinished = true;
  }
  
  public static void resetLaunchReady()
  {
    launchReady = false;
  }
  
  public static void setActivityCreateTime(long time)
  {
    activityCreateTime = time;
  }
  
  public static void setActivityResumeTime(long time)
  {
    activityResumeTime = time;
  }
  
  public static void setAppStartTime(long time)
  {
    appStartTime = time;
  }
  
  public static void setColdStart(boolean value)
  {
    coldStart = value;
  }
  
  public static void setFirstActivityTime(long time)
  {
    firstActivityTime = time;
  }
  
  public static void setFirstDrawTime(long time)
  {
    firstDrawTime = time;
  }
  
  public static void setHotStart(boolean value)
  {
    hotStart = value;
  }
  
  public static void setPendingReport(boolean value)
  {
    pendingReport = value;
  }
  
  public static void setResumed(boolean value)
  {
    resumed = value;
  }
  
  public static void setSplashEndTime(long time)
  {
    splashEndTime = time;
  }
  
  public static void setSplashShown(boolean value)
  {
    splashShown = value;
  }
  
  /**
   * Reports the time since app start once; a start with an unchanged non-zero
   * version counts as a regular start, anything else as a first start.
   */
  public static void reportStartDuration(int versionCode, int lastVersionCode)
  {
    if (appStartTime > 0L)
    {
      // Versions 5 and 5 log under appStartTime. Version 6 after 5, or a current version of 0,
      // logs under appFirstStartTime and sets firstStartDone.
      if ((versionCode != 0) && (versionCode == lastVersionCode))
      {
        // The millisecond difference is widened to float for the timer; a start at 1000 and a call
        // at 3500 record 2500.
        EventLogger.recordValue("appStartTime", "duration", System.currentTimeMillis() - appStartTime);
      }
      else
      {
        firstStartDone = true;
        EventLogger.recordValue("appFirstStartTime", "duration", System.currentTimeMillis() - appStartTime);
      }
      // Zeroing the start time stops a second call from reporting again, while appStartDone stays
      // true.
      appStartTime = 0L;
      appStartDone = true;
    }
  }
}
