/*
 * Two media kinds used by Group; Group parcels them by ordinal.
 */
package com.ss.android.article.common.model;

public enum MediaType {
    NORMAL_ARTICLE,
    VIDEO_ARTICLE
}
