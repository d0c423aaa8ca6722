/*
 * Retry button handler for the no-data overlay: it calls loadData, which shows the loading view,
 * and then hides the overlay.
 */
package com.ss.android.wenda.answer.list;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
   private FoldAnswerListFragment fragment;

   RetryClickListener(FoldAnswerListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.loadData();
      this.fragment.hideNoDataView();
   }
}
