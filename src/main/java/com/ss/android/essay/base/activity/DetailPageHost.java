package com.ss.android.essay.base.activity;

import java.util.List;

/** The screen that hosts essay detail pages: what the pages ask of it. */
public interface DetailPageHost {
    /** False once the screen is destroyed; pages then drop late results. */
    boolean isAvailable();

    /**
     * The category the pages log their events under.
     */
    String getEventCategory();

    boolean isDetailMode();

    boolean isListMode();

    /** The items of the pages now built (for impressions). */
    List collectPageItems();

    /** An extra label for events, or null. */
    String getExtraLabel();
}
