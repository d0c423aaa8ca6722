/*
 * Applies a digg or bury event to the matching answer in FoldAnswerListFragment's list, then calls
 * Answer.notifyAnswerChanged with the event's answer id. The event carries the id first and the
 * action as an Integer second.
 */
package com.ss.android.wenda.answer.list;

import com.ss.android.common.event.EventListener;
import com.ss.android.wenda.model.Answer;

import java.util.ArrayList;

final class DiggBuryCallback implements EventListener {
   private FoldAnswerListFragment fragment;

   DiggBuryCallback(FoldAnswerListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object onCallback(Object... args) {
      String answerId = args[0].toString();
      int action = ((Integer)args[1]).intValue();

      for(Answer answer : (ArrayList<Answer>)(ArrayList)this.fragment.answerAdapter.items) {
         if(!android.support.a.a.AppHelpers.equal(answerId, answer.getAnswerId())) {
            continue;
         }

         // 1 means digg, anything else bury
         if(action == 1) {
            answer.diggAnswer();
         } else {
            answer.buryAnswer();
         }
         break;
      }

      // This runs even when no item matched, so the change notice is also sent for ids outside
      // this list.
      Answer.notifyAnswerChanged(answerId);
      return null;
   }
}
