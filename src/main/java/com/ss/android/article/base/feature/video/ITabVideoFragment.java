/*
 * Lets a host ask a video tab fragment to refresh its category.
 */
package com.ss.android.article.base.feature.video;

public interface ITabVideoFragment {
    void onCategoryRefresh();
}
