/*
 * Carries no data at all. Both public constructors delegate to a private constructor that does
 * nothing. The two nested annotations are source-only markers with no runtime effect.
 */
package com.ss.android.article.base.feature.detail2.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TitleBarAdEvent {

    public TitleBarAdEvent() {
        this('\0');
    }

    /**
     * The byte argument is ignored, so this builds the same empty event as the no-argument
     * constructor.
     */
    public TitleBarAdEvent(byte b) {
        this('\0');
    }

    private TitleBarAdEvent(char c) {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TITLE_BAR_PAGE_TYPE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TITLE_BAR_EVENT_ID {
    }
}
