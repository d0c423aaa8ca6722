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
}
