/*
 * Interface for a feed screen: it takes a list of CellRef, refreshes, updates its category from
 * three strings, reports whether it is active and exposes its Activity; ActivityHolder wraps an
 * Activity passed to addListener and removeListener.
 */
package com.ss.android.article.base.feature.feed;

import android.app.Activity;

import com.ss.android.article.base.feature.model.CellRef;

import java.util.List;

public interface FeedView {
    public void setArticles(List<CellRef> list);
    public void refresh();
    public void updateCategory(String str, String str2, String str3);
    public void dismissLoading();
    public boolean isActive();
    public void addListener(FeedView.ActivityHolder holder);
    public void removeListener(FeedView.ActivityHolder holder);
    public Activity getActivity();

    final class ActivityHolder {
        public Activity activity;

        public ActivityHolder(Activity activity) {
            this.activity = activity;
        }
    }
}
