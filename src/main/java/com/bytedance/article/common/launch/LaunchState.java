package com.bytedance.article.common.launch;

/**
 * Process-wide launch state read by the startup metrics: when the application and the splash
 * started, whether this launch is a first, cold or hot one, and the flags that decide whether the
 * launch timings are reported.
 */
public final class LaunchState {
    /**
     * Each field is volatile and stands alone; with no lock, a reader can see one field updated
     * and a related one not yet.
     */
    private static volatile boolean firstLaunch;
    private static volatile boolean hotStart;
    private static volatile boolean splashAdShown;
    private static volatile boolean hotLaunchValid;
    private static volatile boolean launchStarted;
    private static volatile boolean launchInterrupted;
    private static volatile boolean adClicked;
    private static volatile boolean freshStart;
    private static volatile boolean applicationDelayed;
    /**
     * Only this flag starts true; all other flags start false and all times 0.
     */
    private static volatile boolean statEnabled = true;
    private static volatile long adClickTime;
    private static volatile long applicationStartTime;
    private static volatile long applicationEndTime;
    private static volatile long hotStartBeginTime;
    private static volatile long backgroundTime;
    private static volatile long launchBaseTime;
    private static volatile long splashStartTime;

    private LaunchState() {
    }

    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    public static void setFirstLaunch(boolean value) {
        firstLaunch = value;
    }

    /** A launch that comes back from the background to a living process. */
    public static boolean isHotStart() {
        return hotStart;
    }

    public static void setHotStart(boolean value) {
        hotStart = value;
    }

    public static boolean isSplashAdShown() {
        return splashAdShown;
    }

    public static void setSplashAdShown(boolean value) {
        splashAdShown = value;
    }

    public static boolean isHotLaunchValid() {
        return hotLaunchValid;
    }

    public static void setHotLaunchValid(boolean value) {
        hotLaunchValid = value;
    }

    /** True from the launch start until the main screen has reported. */
    public static boolean isLaunchMeasuring() {
        // Reads the flag setLaunchStarted writes.
        return launchStarted;
    }

    public static void setLaunchStarted(boolean value) {
        launchStarted = value;
    }

    /** True when the app went to the background while the launch was measured. */
    public static boolean isLaunchInterrupted() {
        return launchInterrupted;
    }

    public static void setLaunchInterrupted(boolean value) {
        launchInterrupted = value;
    }

    public static boolean isAdClicked() {
        return adClicked;
    }

    public static void setAdClicked(boolean value) {
        adClicked = value;
    }

    public static long getAdClickTime() {
        return adClickTime;
    }

    public static void setAdClickTime(long time) {
        adClickTime = time;
    }

    public static boolean isFreshStart() {
        return freshStart;
    }

    public static void setFreshStart(boolean value) {
        freshStart = value;
    }

    public static boolean isApplicationDelayed() {
        return applicationDelayed;
    }

    public static void setApplicationDelayed(boolean value) {
        applicationDelayed = value;
    }

    public static boolean isStatEnabled() {
        return statEnabled;
    }

    public static void setStatEnabled(boolean value) {
        statEnabled = value;
    }

    public static long getApplicationStartTime() {
        return applicationStartTime;
    }

    /**
     * Writes the value getApplicationStartTime reads.
     */
    public static void setApplicationCreateTime(long time) {
        applicationStartTime = time;
    }

    public static long getApplicationEndTime() {
        return applicationEndTime;
    }

    public static void setApplicationEndTime(long time) {
        applicationEndTime = time;
    }

    public static long getHotStartBeginTime() {
        return hotStartBeginTime;
    }

    public static void setHotStartBeginTime(long time) {
        hotStartBeginTime = time;
    }

    public static long getBackgroundTime() {
        return backgroundTime;
    }

    public static void setBackgroundTime(long time) {
        backgroundTime = time;
    }

    public static void setLaunchBaseTime(long time) {
        launchBaseTime = time;
    }

    public static void setSplashStartTime(long time) {
        splashStartTime = time;
    }

    /** Start of a cold launch: the re-based launch time if set, else the application start. */
    public static long getColdStartTime() {
        // A base of 0 or below means unset: base 0 with start 1200 gives 1200; base 1500 gives
        // 1500.
        return launchBaseTime > 0L ? launchBaseTime : applicationStartTime;
    }

    /** Start of a hot launch: when the splash came up again. */
    public static long getHotStartTime() {
        // Only the splash time counts here; hotStartBeginTime is not read.
        return splashStartTime;
    }

    public static void resetLaunchTimes() {
        // The launch base, splash, background and ad click times survive, so a set base still wins
        // in getColdStartTime.
        applicationStartTime = 0L;
        applicationEndTime = 0L;
        hotStartBeginTime = 0L;
    }

    public static void resetLaunchFlags() {
        // Only these three flags are cleared; first launch, launch started and the others keep
        // their values.
        hotStart = false;
        launchInterrupted = false;
        applicationDelayed = false;
    }
}
