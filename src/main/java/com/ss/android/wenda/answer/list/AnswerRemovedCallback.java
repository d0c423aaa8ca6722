/*
 * Handles the answer-deleted event for FoldAnswerListFragment. It removes the answer whose id is
 * the event's first argument from the adapter, then either redraws the list or finishes the
 * activity when nothing remains. The event is ignored once the fragment is destroyed or detached,
 * because finishing needs the activity.
 */
package com.ss.android.wenda.answer.list;

import com.ss.android.common.event.EventListener;
import com.ss.android.wenda.model.Answer;

import java.util.ArrayList;
import java.util.Iterator;

final class AnswerRemovedCallback implements EventListener {
   private FoldAnswerListFragment fragment;

   AnswerRemovedCallback(FoldAnswerListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object onCallback(Object... args) {
      if(args != null && args.length >= 0) {
         if(this.fragment.isDestroyed()) {
            return null;
         } else if(this.fragment.getActivity() == null) {
            return null;
         } else {
            String answerId = args[0].toString();
            Iterator iterator = ((ArrayList)this.fragment.answerAdapter.items).iterator();
            boolean removed = false;

            while(iterator.hasNext()) {
               if(android.support.a.a.AppHelpers.equal(answerId, ((Answer)iterator.next()).getAnswerId())) {
                  iterator.remove();
                  removed = true;
                  break;
               }
            }

            // An id that is not in this list changes nothing and triggers no redraw.
            if(removed) {
               // Close the screen once the last folded answer is gone
               if(this.fragment.answerAdapter.getCount() == 0) {
                  this.fragment.getActivity().finish();
               } else {
                  this.fragment.answerAdapter.notifyDataSetChanged();
               }
            }

            return null;
         }
      } else {
         return null;
      }
   }
}
