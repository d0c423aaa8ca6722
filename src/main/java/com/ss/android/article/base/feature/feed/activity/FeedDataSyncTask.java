package com.ss.android.article.base.feature.feed.activity;

import com.bytedance.common.databinding.OnChangedListener;

final class FeedDataSyncTask implements OnChangedListener {
private ArticleRecentFragment feedFragment;

FeedDataSyncTask(ArticleRecentFragment feedFragment) {
    this.feedFragment= feedFragment;
}

@Override
public final void onChanged() {
    // Copies the provider's concern id into the adapter, but only while the view is valid.
    if ((feedFragment.isViewValid()) && (feedFragment.mAdapter != null))
        feedFragment.mAdapter.setConcernId(feedFragment.mFeedDataProvider.concernId.get().longValue());
}
}
