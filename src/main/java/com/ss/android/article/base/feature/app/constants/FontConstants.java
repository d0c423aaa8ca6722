package com.ss.android.article.base.feature.app.constants;

/**
 * Text sizes (sp) of the detail content by font-size setting (0 normal, 1 small, 2 large, 3 extra
 * large).
 */
public final class FontConstants {
    /**
     * Indexed by the setting: 3 (extra large) gives 22 sp.
     */
    public static final int[] CONTENT_FONT_SIZES = {18, 16, 20, 22};

    private FontConstants() {
    }
}
