/*
 * Provides a lazily created singleton that reads header style settings from a private preferences
 * file. When nothing is stored, it defaults to a dark header and a fixed default color.
 */
package com.ss.android.article.base.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.LazyValue;

import java.lang.ref.WeakReference;

public final class StyleConfig {

    static final class HeaderColor {
        public final static int defaultColor = Color.parseColor("#c34943");
    }

    /**
     * Held weakly so registering a listener does not keep it alive, and each setListener call
     * replaces the previous one.
     */
    static WeakReference<StyleListener> listener;

    private static final LazyValue<StyleConfig> instanceHolder = new StyleConfigCreator();

    public static StyleConfig getInstance() {
        return instanceHolder.get();
    }

    private StyleConfig() {
    }

    /**
     * Package-visible constructor used by StyleConfigCreator. The byte argument is ignored and
     * only distinguishes it from the private constructor.
     */
    StyleConfig(byte ignored) {
        this();
    }

    public static void setListener(StyleListener styleListener){
        listener = new WeakReference<>(styleListener);
    }

    public interface StyleListener {

        void onStyleChanged();

    }

    private static final String STYLE_SP_NAME = "sp_lite_style_config";

    public SharedPreferences prefs =
            BaseApplication.getInstance().getSharedPreferences(STYLE_SP_NAME, Context.MODE_PRIVATE);

    public final boolean isHeaderDark() {
        return prefs.getBoolean("is_header_dark_style", true);
    }

    public final int getHeaderColor() {
        return prefs.getInt("header_color", HeaderColor.defaultColor);
    }
}
