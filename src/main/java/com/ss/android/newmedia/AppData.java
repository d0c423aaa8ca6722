package com.ss.android.newmedia;

/** The sdk account pages' view of the app's settings: the theme. */
public final class AppData {
    private static final AppData INSTANCE = new AppData();

    private AppData() {
    }

    public static AppData getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the stored preference on each call; false while there is no app context.
     */
    public boolean isNightMode() {
        return ThemeUtils.getInstance().isNightMode();
    }
}
