/*
 * Empty marker interface with no methods; it only tags implementing types.
 */
package com.ss.android.article.base.feature.feed;

public interface FeedMarker {
}
