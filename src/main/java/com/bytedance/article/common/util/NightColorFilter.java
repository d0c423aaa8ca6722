package com.bytedance.article.common.util;

import android.graphics.ColorFilter;

/** The filter that dims pictures in the night theme (UiUtils' gray filter). */
public final class NightColorFilter {
    private NightColorFilter() {
    }

    public static ColorFilter get() {
        return UiUtils.getGrayFilter();
    }

    public static ColorFilter getFilter() {
        return UiUtils.getGrayFilter();
    }
}
