package com.ss.android.theme;

/**
 * Maps a theme to its night version (NightModeChecker's style map; itself when it has none).
 */
public final class ThemeMapper {
    private ThemeMapper() {
    }

    /**
     * Expects a style resource id; an id with no night entry comes back unchanged.
     */
    public static int mapTheme(int themeResId) {
        return NightModeChecker.mapResId(themeResId);
    }
}
