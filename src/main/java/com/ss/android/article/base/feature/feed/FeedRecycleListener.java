/*
 * Combines the list recycler callback with LifecycleListener into one type, adding no methods.
 */
package com.ss.android.article.base.feature.feed;

import android.widget.AbsListView;

import com.ss.android.common.app.LifecycleListener;

public interface FeedRecycleListener extends AbsListView.RecyclerListener, LifecycleListener {

}
