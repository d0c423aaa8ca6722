/*
 * Event listener that rebinds an AnswerListFragment's question header and, when an adapter exists,
 * redraws its answer list. It does nothing once the fragment is destroyed.
 */
package com.ss.android.wenda.answer.list;

import com.ss.android.common.event.EventListener;

final class ListRefreshCallback implements EventListener {
   private AnswerListFragment owner;

   ListRefreshCallback(AnswerListFragment owner) {
      this.owner = owner;
   }

   @Override
   public final Object onCallback(Object... args) {
      if(!this.owner.isDestroyed()) {
         this.owner.bindQuestionHeader();
         if(this.owner.answerAdapter != null) {
            this.owner.answerAdapter.notifyDataSetChanged();
         }
      }

      return null;
   }
}
