/*
 * Measures app launch phases by stamping System.currentTimeMillis into per-instance timing records
 * and reporting the differences to AppHelpers.monitorLaunchDuration. Records live in weak maps
 * keyed by the Application or Activity; each is created on its first lookup. Launch-wide flags and
 * start times live in LaunchState. reportMainArrival copies them into AppHelpers fields and then
 * clears LaunchState. reportMainTimings and reportFeedShown read those copies, and reportFeedShown
 * clears them, so calls must run in that order. Hot, first and cold launches are reported under
 * separate keys.
 */
package com.bytedance.ttstat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.a.a.AppHelpers;
import android.util.Log;

import com.bytedance.article.common.launch.LaunchState;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.lite.ArticleApplication;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Collects launch timings and reports each duration through AppHelpers.monitorLaunchDuration only when it falls inside a
 * plausibility window.
 */
public final class StartupMetrics {
  /**
   * Splash-activity lifecycle stamps, one record per activity; weak keys let an entry drop once
   * its activity is collected.
   */
  private static final Map<Context, ActivityTiming> activityTimings;
  /**
   * Hot-start and splash-ad stamps per activity, kept apart from the lifecycle stamps in
   * activityTimings.
   */
  private static final Map<Context, SplashTiming> splashTimings;
  /**
   * Main-screen lifecycle stamps; reportFeedShown also reads this map using a plain Context.
   */
  private static final Map<Context, MainTiming> mainTimings;
  /**
   * Application-phase stamps, one record per Application instance.
   */
  private static final Map<Application, ApplicationTiming> applicationTimings = new WeakHashMap();

  /**
   * Get-or-create: a missing record is made and stored, so later calls for the same activity
   * update the same fields.
   */
  private static ActivityTiming getActivityTiming(Context context) {
    ActivityTiming timing;
    if ((timing = activityTimings.get(context)) == null) {
      timing = new ActivityTiming();
      activityTimings.put(context, timing);
    }

    return timing;
  }

  /**
   * Resolves the app version code from the SS_VERSION_CODE manifest meta-data. The package's
   * declared versionCode is used only if that lookup throws.
   */
  public static final class VersionCodeProvider {
    private ArticleApplication application;

    public VersionCodeProvider(ArticleApplication application) {
      this.application = application;
    }

    public final int getVersionCode() {
      // Stays -1 when the meta-data lookup throws and the package is then not found.
      int versionCode = -1;
      try {
        versionCode = AppHelpers.getMetaDataInt(this.application.getApplicationContext(), "SS_VERSION_CODE");
      } catch (Exception e) {
        // Fall back to the version code declared in the package
        try {
          // Flag 1 is PackageManager.GET_ACTIVITIES; only versionCode is read from the result.
          PackageInfo packageInfo = this.application.getPackageManager().getPackageInfo(this.application.getPackageName(), 1);
          versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException notFound) {
          notFound.printStackTrace();
        }
      }
      return versionCode;
    }
  }

  private static SplashTiming getSplashTiming(Context context) {
    SplashTiming timing;
    if ((timing = splashTimings.get(context)) == null) {
      timing = new SplashTiming();
      splashTimings.put(context, timing);
    }

    return timing;
  }

  /**
   * Same get-or-create as getActivityTiming. When reportFeedShown passes a context that has no
   * record, an empty one is added.
   */
  private static MainTiming getMainTiming(Context context) {
    MainTiming timing;
    if ((timing = mainTimings.get(context)) == null) {
      timing = new MainTiming();
      mainTimings.put(context, timing);
    }

    return timing;
  }

  /** Reports the feed shown; the timings are also logged when debug logging is on. */
  public static void recordFeedShown(Context context, Object statsConfig) {
    reportFeedShown(context, LogUtil.isDebugEnabled());
  }

  public static void recordStartToAdShow(Activity activity) {
    recordActivityStartToAdShow(activity);
  }

  /** The splash goes to the main screen at once: the launch is not a delayed one. */
  public static void markMainWithoutDelay() {
    LaunchState.setApplicationDelayed(false);
  }

  public static void markAppReady() {
    // Hot-launch durations need this flag. reportMainArrival copies it into AppHelpers and then
    // clears it, so it must be set again for each launch.
    LaunchState.setHotLaunchValid(true);
  }

  public static void markLaunchStart() {
    // Cleared again by reportMainArrival along with the other launch flags.
    LaunchState.setLaunchStarted(true);
  }

  public static void startTracking() {
    // While this flag is set, both the application-to-main and the feed-shown launch durations are
    // skipped.
    LaunchState.setSplashAdShown(true);
  }

  public static void setSplashFinished() {
    // reportMainArrival reports clickAdToMainTime only when this flag is set and markBootFinished
    // has stored a time.
    LaunchState.setAdClicked(true);
  }

  public static void markBootFinished() {
    // Start point for clickAdToMainTime; reportMainArrival zeroes it after use.
    LaunchState.setAdClickTime(System.currentTimeMillis());
  }

  @TargetApi(14)
  public static void registerLifecycleCallbacks(Application application, VersionCodeProvider provider) {
    // Activity lifecycle callbacks exist from API 14; the tracker receives the version provider
    // and the application.
    application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(provider, application));
  }

  public static void recordApplicationOnCreate(Application application) {
    ApplicationTiming timing = getApplicationTiming(application);
    // Start point for articleApplicationTime in recordArticleApplicationTime.
    timing.onCreateStart = System.currentTimeMillis();
  }

  public static void recordBeforePluginInit(Application application, boolean report) {
    ApplicationTiming timing = getApplicationTiming(application);
    timing.pluginInitStart = System.currentTimeMillis();
    // Measured from preInitStart, which recordApplicationResume sets; ApplicationTiming.isValid
    // filters out implausible gaps.
    if (report && ApplicationTiming.isValid(timing.pluginInitStart - timing.preInitStart)) {
      AppHelpers.monitorLaunchDuration("beforePluginInitTime", timing.pluginInitStart - timing.preInitStart);
    }

  }

  public static void recordPluginInit(Application application, boolean report) {
    ApplicationTiming timing = getApplicationTiming(application);
    timing.pluginInitEnd = System.currentTimeMillis();
    // Uses pluginInitStart from recordBeforePluginInit, so that call must come first.
    if (report && ApplicationTiming.isValid(timing.pluginInitEnd - timing.pluginInitStart)) {
      AppHelpers.monitorLaunchDuration("pluginInitTime", timing.pluginInitEnd - timing.pluginInitStart);
    }

  }

  public static void recordAfterPluginEnd(Application application) {
    ApplicationTiming timing = getApplicationTiming(application);
    long now = System.currentTimeMillis();
    // Measured from pluginInitEnd, so recordPluginInit must have run before this.
    if (ApplicationTiming.isValid(now - timing.pluginInitEnd)) {
      AppHelpers.monitorLaunchDuration("afterPluginToEnd", now - timing.pluginInitEnd);
    }

  }

  public static void recordArticleApplicationTime(Application application) {
    ApplicationTiming timing = getApplicationTiming(application);
    long now = System.currentTimeMillis();
    // The end time is published to LaunchState even when the duration fails the validity check.
    LaunchState.setApplicationEndTime(now);
    long duration = now - timing.onCreateStart;
    if (ApplicationTiming.isValid(duration)) {
      AppHelpers.monitorLaunchDuration("articleApplicationTime", duration);
    }

    // Kept locally as well, after the report.
    timing.finishTime = now;
  }

  public static void recordApplicationEnd(Application application) {
    ApplicationTiming timing = getApplicationTiming(application);
    timing.endTime = System.currentTimeMillis();
  }

  public static void recordApplicationStart(Application application) {
    ApplicationTiming timing = getApplicationTiming(application);
    timing.startTime = System.currentTimeMillis();
  }

  public static void recordApplicationCreate(Application application) {
    ApplicationTiming timing = getApplicationTiming(application);
    long now = System.currentTimeMillis();
    // Published to LaunchState as well as stored in the record.
    LaunchState.setApplicationCreateTime(now);
    timing.createTime = now;
  }

  public static void recordApplicationResume(Application application) {
    ApplicationTiming timing = getApplicationTiming(application);
    // This stamp is the start point that recordBeforePluginInit measures from.
    timing.preInitStart = System.currentTimeMillis();
  }

  static ApplicationTiming getApplicationTiming(Application application) {
    ApplicationTiming timing;
    if ((timing = applicationTimings.get(application)) == null) {
      timing = new ApplicationTiming();
      applicationTimings.put(application, timing);
    }

    return timing;
  }

  public static void reportFeedShown(Context context, boolean logTime) {
    long now = System.currentTimeMillis();
    // Zero when no main record has a start stamp for this context; the main-to-feed durations are
    // then skipped.
    long mainCreateStart = getMainTiming(context).onCreateStart;
    // If any condition fails, nothing is reported, but the reset below still runs.
    if (AppHelpers.launchMeasuring && !AppHelpers.launchInterrupted && LaunchState.isStatEnabled() && !AppHelpers.splashAdShown) {
      if (AppHelpers.hotStart) {
        long hotStart = AppHelpers.hotStartTime;
        // Hot window is 10 s. Example: hotStartTime 1000 and now 4500 report 3500 ms; now 12000
        // gives 11000, which is not under 10000, so nothing is reported.
        if (AppHelpers.hotLaunchValid && hotStart > 0L && now > hotStart && now - hotStart < 10000L) {
          AppHelpers.monitorLaunchDuration("hotApplicationToFeedShown", now - hotStart);
          if (mainCreateStart > 0L) {
            AppHelpers.monitorLaunchDuration("mainOnCreateToFeedShow_hot", now - mainCreateStart);
          }
          if (logTime) {
            Log.i("DateTime", "hotApplicationToFeedShown " + (now - hotStart) + "ms");
          }
        }
      } else {
        long coldStart = AppHelpers.coldStartTime;
        // Cold window is 20 s, twice the hot one.
        if (coldStart > 0L && now > coldStart && now - coldStart < 20000L) {
          if (LaunchState.isFirstLaunch()) {
            AppHelpers.monitorLaunchDuration("firstApplicationToFeedShown", now - coldStart);
            if (mainCreateStart > 0L) {
              AppHelpers.monitorLaunchDuration("mainOnCreateToFeedShow_first", now - mainCreateStart);
            }
            if (logTime) {
              Log.i("DateTime", "firstApplicationToFeedShown " + (now - coldStart) + "ms");
            }
          } else {
            // Non-first cold launches are split by the delayed flag, which markMainWithoutDelay
            // clears; only hot and first launches are logged.
            if (AppHelpers.applicationDelayed) {
              AppHelpers.monitorLaunchDuration("applicationDelayToFeedShown", now - coldStart);
            } else {
              AppHelpers.monitorLaunchDuration("applicationToFeedShown", now - coldStart);
            }
            if (mainCreateStart > 0L) {
              AppHelpers.monitorLaunchDuration("mainOnCreateToFeedShow_cold", now - mainCreateStart);
            }
          }
        }
      }
    }

    // Clears the snapshot every time. A repeat call finds launchMeasuring false, and
    // reportMainTimings afterwards sees zero start times, so neither reports anything.
    AppHelpers.launchMeasuring = false;
    AppHelpers.launchInterrupted = false;
    AppHelpers.hotStart = false;
    AppHelpers.splashAdShown = false;
    AppHelpers.hotStartTime = 0L;
    AppHelpers.coldStartTime = 0L;
    AppHelpers.applicationDelayed = false;
  }

  public static void recordSplashCreate(Activity activity) {
    ActivityTiming timing = getActivityTiming(activity);
    // Start point for splashOnCreate, ended by recordSplashOnCreate.
    timing.onCreateStart = System.currentTimeMillis();
  }

  /**
   * ActivityTiming.isValid checks the end stamp. The duration must then fall strictly between 0
   * and 15000 ms.
   */
  public static void recordSplashOnCreate(Activity activity) {
    ActivityTiming timing = getActivityTiming(activity);
    timing.onCreateEnd = System.currentTimeMillis();
    if (ActivityTiming.isValid(timing.onCreateEnd)) {
      long duration = timing.onCreateEnd - timing.onCreateStart;
      if (duration > 0L && duration < 15000L) {
        String key;
        // Hot is checked before first launch, so a hot start never takes a _first key. Example:
        // 450 ms on a non-hot, non-first launch goes to splashOnCreate_cold.
        if (LaunchState.isHotStart()) {
          key = "splashOnCreate_hot";
        } else if (LaunchState.isFirstLaunch()) {
          key = "splashOnCreate_first";
        } else {
          key = "splashOnCreate_cold";
        }

        AppHelpers.monitorLaunchDuration(key, duration);
      }
    }

  }

  public static void recordSplashResumeStart(Activity activity) {
    ActivityTiming timing = getActivityTiming(activity);
    timing.onResumeStart = System.currentTimeMillis();
  }

  public static void recordSplashOnResume(Activity activity) {
    ActivityTiming timing = getActivityTiming(activity);
    long now = System.currentTimeMillis();
    if (ActivityTiming.isValid(now)) {
      // Two independent metrics come from three stamps: onCreate end to resume start, and resume
      // start to now. Each has its own 15 s window.
      long createToResume = timing.onResumeStart - timing.onCreateEnd;
      long resumeDuration = now - timing.onResumeStart;
      if (createToResume > 0L && createToResume < 15000L) {
        String key;
        if (LaunchState.isHotStart()) {
          key = "splashOnCreateToOnResume_hot";
        } else if (LaunchState.isFirstLaunch()) {
          key = "splashOnCreateToOnResume_first";
        } else {
          key = "splashOnCreateToOnResume_cold";
        }

        AppHelpers.monitorLaunchDuration(key, createToResume);
      }

      if (resumeDuration > 0L && resumeDuration < 15000L) {
        String resumeKey;
        if (LaunchState.isHotStart()) {
          resumeKey = "splashOnResume_hot";
        } else if (LaunchState.isFirstLaunch()) {
          resumeKey = "splashOnResume_first";
        } else {
          resumeKey = "splashOnResume_cold";
        }

        AppHelpers.monitorLaunchDuration(resumeKey, resumeDuration);
      }
    }

  }

  /**
   * Uses the same key as recordSplashDuration, but measures from the SplashTiming ad stamp that
   * recordHotStartToAdShow sets.
   */
  public static void recordSplashAdShowTime(Activity activity) {
    SplashTiming timing = getSplashTiming(activity);
    timing.adEndTime = System.currentTimeMillis();
    long duration = timing.adEndTime - timing.adShowTime;
    if (duration > 0L && duration < 15000L) {
      AppHelpers.monitorLaunchDuration("splashAdShowTime", duration);
    }

  }

  /**
   * Three measures from one ad-show stamp: from startTime (recordActivityResume), from resumeTime
   * (recordHotStart) and from the LaunchState application start. Each is reported only between 0
   * and 15000 ms.
   */
  public static void recordActivityStartToAdShow(Activity activity) {
    ActivityTiming timing = getActivityTiming(activity);
    String simpleName = activity.getClass().getSimpleName();
    timing.adShowTime = System.currentTimeMillis();
    long startToShow = timing.adShowTime - timing.startTime;
    LogUtil.debugWithTag(simpleName, "Start activity to show Splash Pic Time = " + startToShow);
    if (startToShow > 0L && startToShow < 15000L) {
      AppHelpers.monitorLaunchDuration("startToAdShowTime", startToShow);
    }

    long resumeToShow = timing.adShowTime - timing.resumeTime;
    if (resumeToShow > 0L && resumeToShow < 15000L) {
      AppHelpers.monitorLaunchDuration("resumeToAdShow", resumeToShow);
    }

    long applicationToShow = timing.adShowTime - LaunchState.getApplicationStartTime();
    if (applicationToShow > 0L && applicationToShow < 15000L) {
      if (LaunchState.isFirstLaunch()) {
        AppHelpers.monitorLaunchDuration("firstApplicationToAdShow", applicationToShow);
      } else {
        AppHelpers.monitorLaunchDuration("applicationToAdShow", applicationToShow);
      }
    }

  }

  /**
   * Makes the same three measurements as recordActivityStartToAdShow and overwrites the same
   * adShowTime.
   */
  public static void recordSplashImageShown(Activity activity) {
    ActivityTiming timing = getActivityTiming(activity);
    String simpleName = activity.getClass().getSimpleName();
    timing.adShowTime = System.currentTimeMillis();
    long startToShow = timing.adShowTime - timing.startTime;
    LogUtil.debugWithTag(simpleName, "Start activity to show Splash Pic Time = " + startToShow);
    if (startToShow > 0L && startToShow < 15000L) {
      AppHelpers.monitorLaunchDuration("startToAdShowTime", startToShow);
    }

    long resumeToShow = timing.adShowTime - timing.resumeTime;
    if (resumeToShow > 0L && resumeToShow < 15000L) {
      AppHelpers.monitorLaunchDuration("resumeToAdShow", resumeToShow);
    }

    long applicationToShow = timing.adShowTime - LaunchState.getApplicationStartTime();
    if (applicationToShow > 0L && applicationToShow < 15000L) {
      if (LaunchState.isFirstLaunch()) {
        AppHelpers.monitorLaunchDuration("firstApplicationToAdShow", applicationToShow);
      } else {
        AppHelpers.monitorLaunchDuration("applicationToAdShow", applicationToShow);
      }
    }

  }

  public static void recordHotStartBegin(Activity activity) {
    SplashTiming timing = getSplashTiming(activity);
    // Start point for hotStartToAdShowTime.
    timing.hotStartTime = System.currentTimeMillis();
  }

  public static void recordHotStartToAdShow(Activity activity) {
    SplashTiming timing = getSplashTiming(activity);
    timing.adShowTime = System.currentTimeMillis();
    long duration = timing.adShowTime - timing.hotStartTime;
    if (duration > 0L && duration < 15000L) {
      AppHelpers.monitorLaunchDuration("hotStartToAdShowTime", duration);
    }

    // Marks the splash ad as shown, which excludes this launch from the application-to-main and
    // feed-shown metrics.
    LaunchState.setSplashAdShown(true);
  }

  public static void recordHotStart(Activity activity) {
    ActivityTiming timing = getActivityTiming(activity);
    // Uses the stamp that recordActivityResume leaves in LaunchState, then zeroes it so each stamp
    // is reported once.
    if (LaunchState.getHotStartBeginTime() > 0L) {
      AppHelpers.monitorLaunchDuration("appHotStartTime", System.currentTimeMillis() - LaunchState.getHotStartBeginTime());
      LaunchState.setHotStartBeginTime(0L);
    }

    // Start point for resumeToAdShow.
    timing.resumeTime = System.currentTimeMillis();
  }

  public static void recordActivityResume(Activity activity) {
    ActivityTiming timing = getActivityTiming(activity);
    long now = System.currentTimeMillis();
    LaunchState.setHotStartBeginTime(now);
    // A background time under 200 ms old resets the launch base to the application start. Example:
    // background at 5000 and now 5150 gives 150 ms, so it resets. With no background time, the
    // launch is marked fresh instead.
    if (LaunchState.getBackgroundTime() > 0L) {
      if (System.currentTimeMillis() - LaunchState.getBackgroundTime() < 200L) {
        LaunchState.setLaunchBaseTime(LaunchState.getApplicationStartTime());
      }
    } else {
      LaunchState.setFreshStart(true);
    }

    // Start point for startToAdShowTime and splashCreateToStop, also published as the splash start
    // time.
    timing.startTime = System.currentTimeMillis();
    LaunchState.setSplashStartTime(timing.startTime);
  }

  public static void recordSplashDuration(Activity activity) {
    ActivityTiming timing = getActivityTiming(activity);
    String simpleName = activity.getClass().getSimpleName();
    timing.stopTime = System.currentTimeMillis();
    // Measured from the adShowTime set by recordActivityStartToAdShow or recordSplashImageShown.
    long adShowDuration = timing.stopTime - timing.adShowTime;
    if (adShowDuration > 0L && adShowDuration < 15000L) {
      AppHelpers.monitorLaunchDuration("splashAdShowTime", adShowDuration);
    }

    long createToStop = timing.stopTime - timing.startTime;
    if (createToStop > 0L && createToStop < 15000L) {
      AppHelpers.monitorLaunchDuration("splashCreateToStop", createToStop);
    }

    // Logs the raw gap even when it failed the 15 s window above.
    LogUtil.debugWithTag(simpleName, "SplashActivity duration: " + (timing.stopTime - timing.startTime));
  }

  public static void recordMainOnCreateStart(Activity activity) {
    MainTiming timing = getMainTiming(activity);
    // Also read by reportFeedShown for the main-to-feed durations.
    timing.onCreateStart = System.currentTimeMillis();
  }

  public static void recordMainOnCreateEnd(Activity activity) {
    MainTiming timing = getMainTiming(activity);
    timing.onCreateEnd = System.currentTimeMillis();
  }

  public static void recordMainOnResumeStart(Activity activity) {
    MainTiming timing = getMainTiming(activity);
    timing.onResumeStart = System.currentTimeMillis();
  }

  public static void reportMainArrival(Activity activity) {
    // Only ensures the activity has a main record; the result is not needed here.
    getMainTiming(activity);
    if (LaunchState.getAdClickTime() > 0L && LaunchState.isAdClicked()) {
      AppHelpers.monitorLaunchDuration("clickAdToMainTime", System.currentTimeMillis() - LaunchState.getAdClickTime());
    }

    // Ad-click state is cleared whether or not it was reported, so the click is counted at most
    // once.
    LaunchState.setAdClickTime(0L);
    LaunchState.setAdClicked(false);
    long now = System.currentTimeMillis();
    // Snapshot for reportMainTimings and reportFeedShown, taken before LaunchState is reset below.
    AppHelpers.launchMeasuring = LaunchState.isLaunchMeasuring();
    AppHelpers.launchInterrupted = LaunchState.isLaunchInterrupted();
    AppHelpers.hotLaunchValid = LaunchState.isHotLaunchValid();
    AppHelpers.hotStart = LaunchState.isHotStart();
    AppHelpers.coldStartTime = LaunchState.getColdStartTime();
    AppHelpers.hotStartTime = LaunchState.getHotStartTime();
    AppHelpers.applicationDelayed = LaunchState.isApplicationDelayed();
    AppHelpers.splashAdShown = LaunchState.isSplashAdShown();
    long startTime;
    if (LaunchState.isLaunchMeasuring() && !LaunchState.isLaunchInterrupted() && LaunchState.isStatEnabled() && !LaunchState.isSplashAdShown()) {
      if (LaunchState.isHotStart()) {
        startTime = LaunchState.getHotStartTime();
        // Windows here are shorter than in reportFeedShown: 5 s hot, 10 s cold. Example: coldStart
        // 2000 and now 9000 on a first launch report firstApplicationToMain as 7000 ms.
        if (LaunchState.isHotLaunchValid() && LaunchState.isLaunchMeasuring() && startTime > 0L && now > startTime && now - startTime < 5000L) {
          AppHelpers.monitorLaunchDuration("hotApplicationToMain", now - startTime);
        }
      } else {
        startTime = LaunchState.getColdStartTime();
        if (startTime > 0L && now > startTime && now - startTime < 10000L) {
          if (LaunchState.isFirstLaunch()) {
            AppHelpers.monitorLaunchDuration("firstApplicationToMain", now - startTime);
          } else if (LaunchState.isApplicationDelayed()) {
            AppHelpers.monitorLaunchDuration("applicationDelayToMain", now - startTime);
          } else {
            AppHelpers.monitorLaunchDuration("applicationToMain", now - startTime);
          }
        }
      }
    }

    // Resets LaunchState so the next launch starts from fresh flags and times; later reports rely
    // on the AppHelpers snapshot.
    LaunchState.setHotLaunchValid(false);
    LaunchState.setSplashAdShown(false);
    LaunchState.setFreshStart(false);
    LaunchState.setLaunchStarted(false);
    LaunchState.setSplashStartTime(0L);
    LaunchState.setLaunchBaseTime(0L);
    LaunchState.resetLaunchTimes();
    LaunchState.resetLaunchFlags();
  }

  public static void reportMainTimings(Activity activity) {
    MainTiming timing = getMainTiming(activity);
    long now = System.currentTimeMillis();
    // The window is chosen from the snapshot, so this must run after reportMainArrival and before
    // reportFeedShown clears the start times.
    boolean inWindow = AppHelpers.hotStart ? AppHelpers.hotStartTime > 0L && now - AppHelpers.hotStartTime < 10000L : AppHelpers.coldStartTime > 0L && now - AppHelpers.coldStartTime < 20000L;
    if (inWindow) {
      long createDuration = timing.onCreateEnd - timing.onCreateStart;
      long createToResume = timing.onResumeStart - timing.onCreateEnd;
      long resumeDuration = now - timing.onResumeStart;
      String key;
      // Each of the three durations is reported only when positive; there is no per-duration upper
      // bound, only the launch window.
      if (createDuration > 0L) {
        if (AppHelpers.hotStart) {
          key = "mainOnCreate_hot";
        } else if (LaunchState.isFirstLaunch()) {
          key = "mainOnCreate_first";
        } else {
          key = "mainOnCreate_cold";
        }

        AppHelpers.monitorLaunchDuration(key, createDuration);
      }

      if (createToResume > 0L) {
        if (AppHelpers.hotStart) {
          key = "mainOnCreateToOnResume_hot";
        } else if (LaunchState.isFirstLaunch()) {
          key = "mainOnCreateToOnResume_first";
        } else {
          key = "mainOnCreateToOnResume_cold";
        }

        AppHelpers.monitorLaunchDuration(key, createToResume);
      }

      if (resumeDuration > 0L) {
        if (AppHelpers.hotStart) {
          key = "mainOnResume_hot";
        } else if (LaunchState.isFirstLaunch()) {
          key = "mainOnResume_first";
        } else {
          key = "mainOnResume_cold";
        }

        AppHelpers.monitorLaunchDuration(key, resumeDuration);
      }
    }

  }

  static {
    // Runs at class load, so the maps exist before any record method is called.
    activityTimings = new WeakHashMap();
    splashTimings = new WeakHashMap();
    mainTimings = new WeakHashMap();
  }
}
