/*
 * Keeps the loading indicators in step with the fragment: while loading it hides the empty and
 * offline views, and afterwards it ends pull-to-refresh and shows the offline view when there is
 * no data and no network.
 */
package com.ss.android.article.base.feature.feed.activity;

import com.bytedance.common.databinding.OnChangedListener;

final class LoadingStatusTask implements OnChangedListener {
   private ArticleRecentFragment feedFragment;

   LoadingStatusTask(ArticleRecentFragment feedFragment) {
      this.feedFragment = feedFragment;
      return ;
   }

   @Override
   public final void onChanged() {
     if (feedFragment.isViewValid()) {
         feedFragment.updateLoadingStatus();
         if (feedFragment.isLoading() ) {
             feedFragment.hideNoDataView();
             feedFragment.hideNoNetView();
         } else {
             // Ends the pull-to-refresh animation once loading stops.
             feedFragment.mPullRefreshList.onRefreshComplete();
             // The offline view appears only when the list is empty and the network is off; an
             // empty list with a network shows nothing here.
             if (feedFragment.getData().isEmpty() && !feedFragment.mNetworkMonitor.isNetworkOn()) {
                feedFragment.showNoNetView();
             }
          }
       }
    }
}
