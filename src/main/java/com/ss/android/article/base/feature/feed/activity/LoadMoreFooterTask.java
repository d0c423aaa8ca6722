/*
 * Shows the footer's loading state during a load-more, meaning a load that is not a pull refresh
 * and happens while data is already shown. The loading text is chosen by an A/B setting, and the
 * spinner is hidden in every other case.
 */
package com.ss.android.article.base.feature.feed.activity;

import com.bytedance.common.databinding.OnChangedListener;
import com.ss.android.essay.criticism.R;

final class LoadMoreFooterTask implements OnChangedListener {
private ArticleRecentFragment feedFragment;

LoadMoreFooterTask(ArticleRecentFragment feedFragment) {
    this.feedFragment = feedFragment;
}

@Override
public final void onChanged() {
    if (feedFragment.isViewValid()) {
        // A pull refresh or an empty list counts as not loading more, so the footer spinner is
        // hidden.
        if (feedFragment.isLoading() && (!feedFragment.mFeedDataProvider.refreshing.get().booleanValue()) && (!feedFragment.getData().isEmpty())) {
            feedFragment.mFooter.showLoading();
            if ((com.ss.android.article.base.app.AppSettings2.getInstance().getAbSettings()).isFeedLoadMoreNewData())
               feedFragment.mFooter.setLoadingText(R.string.ja);
            else
               feedFragment.mFooter.setLoadingText(R.string.j9);
        } else {
            // Runs whenever the conditions fail, including when loading stops, so the footer never
            // stays stuck in the loading state.
            feedFragment.mFooter.hideLoading();
        }
    }
 }
}
