/*
 * Updates the list footer when feed data changes. When neither the server nor the local store has
 * more items, it shows a "no more" message; otherwise it shows a "load more" hint, but only if the
 * list was already non-empty on the previous change.
 */
package com.ss.android.article.base.feature.feed.activity;

import com.bytedance.common.databinding.OnChangedListener;
import com.ss.android.essay.criticism.R;

final class FooterStateTask implements OnChangedListener {
private ArticleRecentFragment feedFragment;
/**
 * Adapter count saved at the end of the previous onChanged; it is 0 before the first call, so no
 * hint appears on the first change.
 */
private int lastItemCount;

FooterStateTask(ArticleRecentFragment feedFragment) {
    this.feedFragment = feedFragment;
}

@Override
public final void onChanged() {
   if (feedFragment.isViewValid() && !feedFragment.isLoading())  {
      if (!feedFragment.mFeedDataProvider.feedItems.isEmpty()) {
         if ((!feedFragment.getListData().hasMore) && (!feedFragment.getListData().hasMoreLocal)) {
            // The "no more" message also needs a footer, a refer type other than -1 and a working
            // network.
            if ((feedFragment.mFooter != null) && (feedFragment.mWendaReferType != -1) &&
               (feedFragment.mNetworkMonitor.isNetworkOn())) {
               feedFragment.mFooter.showNoMore(R.string.jz);
            }
         } else if ((feedFragment.mFooter != null) && (feedFragment.mAdapter.getCount() > 0) && 
               (lastItemCount != 0)) {
            feedFragment.mFooter.showMoreHint();
         }
      }
   }
   // Saved on every call, even when the view is invalid or loading, so the next call compares
   // against it.
   if (feedFragment.mAdapter != null)
       lastItemCount = feedFragment.mAdapter.getCount();
}
}
