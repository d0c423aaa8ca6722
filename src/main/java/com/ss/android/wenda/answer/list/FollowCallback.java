package com.ss.android.wenda.answer.list;

import com.bytedance.retrofit2.d;
import com.bytedance.retrofit2.z;
import com.ss.android.article.common.model.ActionResponse;

/**
 * Network callback for following a question; selects the follow button only on a zero error code.
 */
final class FollowCallback implements d<ActionResponse> {
   private AnswerListFragment owner;

   FollowCallback(AnswerListFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void a(Throwable error) {
      // A transport failure shows a generic toast and leaves the button state untouched.
      android.support.a.a.b.a(this.owner.hostActivity, "操作失败", null, 0);
   }

   @Override
   public final void a(z<ActionResponse> response) {
      if(response != null) {
         ActionResponse result = response.b;
         // The response may arrive after the view is gone; then nothing is shown.
         if(this.owner.isViewValid()) {
            if(result.mErrorCode != 0) {
               android.support.a.a.b.a(this.owner.hostActivity, result.mErrorTips, null, 0);
            } else {
               this.owner.titleBar.setFollowQuestionBtnSeleted(true);
               android.support.a.a.b.a(this.owner.hostActivity, "关注成功", null, 0);
            }
         }
      }

   }
}
