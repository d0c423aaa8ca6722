/*
 * On each data change, refreshes the fragment's sub-entrance area, but only while the fragment's
 * view is valid.
 */
package com.ss.android.article.base.feature.feed.activity;

import com.bytedance.common.databinding.OnChangedListener;

final class SubEntranceUpdateTask implements OnChangedListener {
private ArticleRecentFragment feedFragment;

SubEntranceUpdateTask(ArticleRecentFragment feedFragment) {
    this.feedFragment = feedFragment;
}

@Override
public final void onChanged() {
    // Skipped once the view is invalid, so no update reaches a view that has been torn down.
    if (feedFragment.isViewValid())
       feedFragment.updateSubEntrance();
}
}
