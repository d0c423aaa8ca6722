/*
 * Plain holder for a single tag name, with no behavior.
 */
package com.ss.android.article.base.feature.update.model;

public final class FeedTag {
    public String tagName;
}
