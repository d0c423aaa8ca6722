/*
 * Event listener that redraws a FoldAnswerListFragment's answer list when it fires. The fragment
 * registers it for font-size change events and drops it in onDestroy.
 */
package com.ss.android.wenda.answer.list;

import com.ss.android.common.event.EventListener;

final class AdapterRefreshCallback implements EventListener {
   private FoldAnswerListFragment fragment;

   AdapterRefreshCallback(FoldAnswerListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object onCallback(Object... args) {
      // Skips a destroyed fragment, or one whose adapter has not been created yet.
      if(!this.fragment.isDestroyed() && this.fragment.answerAdapter != null) {
         this.fragment.answerAdapter.notifyDataSetChanged();
      }

      return null;
   }
}
