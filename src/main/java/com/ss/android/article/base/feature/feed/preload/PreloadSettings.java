/*
 * Preload settings reached through getInstance, which asks a LazyValue holder whose create method
 * calls the byte constructor. The constructor reads KEY_SHOULD_PRELOAD from the
 * SP_DATA_PRELOAD_SETTINGS prefs and defaults to true. setShouldPreload writes that same key but
 * does not update the shouldPreload field of an instance already built.
 */
package com.ss.android.article.base.feature.feed.preload;


import com.ss.android.article.base.prefs.SharedPrefsHelper;
import com.ss.android.common.util.LazyValue;

import java.util.HashMap;

public final class PreloadSettings {
    public static final String[] categories = new String[]{"__all__"};
    private static LazyValue<PreloadSettings> sHolder = new PreloadSettingsFactory();
    public final HashMap<String, FeedQueryController> preloaders;
    public boolean shouldPreload;

    /**
     * The byte argument is ignored; it lets the factory reach the private constructor.
     */
    PreloadSettings(byte b) {
        this();
    }

    private PreloadSettings() {
        this.preloaders = new HashMap<>();
        this.shouldPreload = true;
        SharedPrefsHelper.getInstance();
        this.shouldPreload = SharedPrefsHelper.getPrefs("SP_DATA_PRELOAD_SETTINGS").getBoolean("KEY_SHOULD_PRELOAD", this.shouldPreload);
    }

    public static PreloadSettings getInstance() {
        return sHolder.get();
    }

    public static void setShouldPreload(boolean shouldPreload) {
        SharedPrefsHelper.getInstance();
        SharedPrefsHelper.getEditor("SP_DATA_PRELOAD_SETTINGS").putBoolean("KEY_SHOULD_PRELOAD", shouldPreload);
    }
}
