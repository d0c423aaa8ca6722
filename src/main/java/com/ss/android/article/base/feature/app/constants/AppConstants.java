package com.ss.android.article.base.feature.app.constants;

import android.graphics.drawable.Drawable;

/**
 * Constants of the article screens.
 */
public final class AppConstants {
    // Target of a queued "like entity" network task.
    public static final int LIKE_ENTITY_TARGET = 1;
    // Icon of a video tag without a duration: none.
    public static final Drawable DEFAULT_VIDEO_ICON = null;

    /**
     * Constants only; the private constructor keeps the class from being instantiated.
     */
    private AppConstants() {
    }
}
