/*
 * Interface for objects that report a category name as a string.
 */
package com.ss.android.article.base.feature.feed;

public interface Categorized {

    String getCategory();
}
