package com.ss.android.device;

/**
 * Two shared instances are built when the class loads; the warm-up and tear-down hooks do nothing.
 */
public class AppHelper {

    static {
        AppHelper.class.getSimpleName();
        instanceA = new AppHelper();
        instanceB = new AppHelper();
    }

    public static void warmUp() {
    }

    public static void tearDown() {
    }

    private AppHelper() {
    }

    public static AppHelper create() {
        return new AppHelper();
    }

    public static AppHelper instanceA;
    public static AppHelper instanceB;

    /** The two trace points, by the names the splash page uses: A times the splash delay, B onCreate. */
    public static final AppHelper splashDelayTrace = instanceA;
    public static final AppHelper onCreateTrace = instanceB;
    /** The app-wide helper. */
    public static final AppHelper INSTANCE = instanceA;
    public static final AppHelper instance = INSTANCE;

    private static long startTime;
    private static long feedShownTime;

    /** Starts the launch timing again (the time of the app's start). */
    public static void resetDefArgs() {
        startTime = android.os.SystemClock.uptimeMillis();
    }

    /** Marks a step of the launch. */
    public static void trace() {
        com.ss.android.trace.StartupTracer.checkpoint();
    }

    public static void checkpoint() {
        com.ss.android.trace.StartupTracer.checkpoint();
    }

    /** The first feed is on screen: the launch is over. */
    public static void onFeedShown() {
        if (feedShownTime == 0) {
            feedShownTime = android.os.SystemClock.uptimeMillis();
        }
    }

    /** Milliseconds from the app's start to the first feed, 0 until it showed. */
    public static long getLaunchDuration() {
        return feedShownTime > 0 && startTime > 0 ? feedShownTime - startTime : 0;
    }
}
