/*
 * Reacts to an answer-deleted event on an AnswerListFragment, whose first argument carries the
 * answer id. If the answer is in the shown list, it is removed and the list redrawn. If it is not,
 * the question's normal answer count is lowered and the answer header is hidden or rebound. A
 * destroyed owner ignores the event.
 */
package com.ss.android.wenda.answer.list;

import com.ss.android.common.event.EventListener;
import com.ss.android.wenda.model.Answer;

import java.util.ArrayList;
import java.util.Iterator;

final class AnswerDeleteCallback implements EventListener {
   private AnswerListFragment owner;

   AnswerDeleteCallback(AnswerListFragment owner) {
      this.owner = owner;
   }

   @Override
   public final Object onCallback(Object... args) {
      if(args != null && args.length >= 0) {
         if(this.owner.isDestroyed()) {
            return null;
         } else {
            String answerId = args[0].toString();
            // Linear scan over the adapter's items that removes only the first matching id, so
            // later copies of a duplicate id stay in place.
            Iterator iterator = ((ArrayList)this.owner.answerAdapter.items).iterator();
            boolean removed = false;

            while(iterator.hasNext()) {
               if(android.support.a.a.AppHelpers.equal(answerId, ((Answer)iterator.next()).getAnswerId())) {
                  iterator.remove();
                  removed = true;
                  break;
               }
            }

            if(removed) {
               this.owner.answerAdapter.notifyDataSetChanged();
            } else {
               // Not in the shown list: only the question's answer count drops
               --this.owner.question.mNormalAnswerCount;
               // A count reaching 0 hides the header instead of rebinding it; for example, a count
               // of 1 followed by one delete gives 0.
               if(this.owner.question.mNormalAnswerCount == 0) {
                  this.owner.removeAnswerHeader();
               } else {
                  this.owner.bindAnswerItems();
                  this.owner.answerItemBinder.bind(this.owner.question);
               }
            }

            return null;
         }
      } else {
         return null;
      }
   }
}
