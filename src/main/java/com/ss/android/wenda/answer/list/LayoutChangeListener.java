/*
 * Global layout listener for AnswerListFragment that watches the question header's height. Once a
 * response has loaded, it stores a changed height in pageCount and calls updateEmptyState.
 */
package com.ss.android.wenda.answer.list;

import android.view.ViewTreeObserver;

final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
   private AnswerListFragment owner;

   LayoutChangeListener(AnswerListFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onGlobalLayout() {
      int height = this.owner.questionHeader.getHeight();
      // Update only when data is present and the header height changed
      if(this.owner.response != null && this.owner.pageCount != height) {
         this.owner.pageCount = height;
         this.owner.updateEmptyState();
      }

   }
}
