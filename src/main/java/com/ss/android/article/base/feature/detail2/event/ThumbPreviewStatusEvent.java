/*
 * Carries a thumbnail-preview status as a public int. The nested annotation is kept only in
 * source, so it has no runtime effect.
 */
package com.ss.android.article.base.feature.detail2.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ThumbPreviewStatusEvent {
    /**
     * The -1 initializer is always overwritten, because the only constructor assigns status.
     */
    public int status = -1;

    public ThumbPreviewStatusEvent(int status) {
        this.status = status;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface THUMB_PREVIEW_STATUS {
    }
}
