/*
 * Handles the result of a follow-question request for AnswerListFragment. On success it marks the
 * title bar's follow button as selected and shows a confirmation toast. Otherwise it shows a fixed
 * failure toast or the server's error tips.
 */
package com.ss.android.wenda.answer.list;

import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.ApiResponse;
import com.ss.android.article.common.model.ActionResponse;

final class FollowCallback implements Callback<ActionResponse> {
   private AnswerListFragment owner;

   FollowCallback(AnswerListFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onFailure(com.bytedance.retrofit2.Call<ActionResponse> call, Throwable error) {
      // A network failure shows the same fixed failure text as a null body.
      android.support.a.a.AppHelpers.showToast(this.owner.hostActivity, "操作失败", null, 0);
   }

   @Override
   public final void onResponse(com.bytedance.retrofit2.Call<ActionResponse> call, ApiResponse<ActionResponse> response) {
      // A null response does nothing, and results that arrive after the view is gone are dropped.
      if(response != null) {
         ActionResponse result = response.body;
         if(this.owner.isViewValid()) {
            if(result == null) {
               android.support.a.a.AppHelpers.showToast(this.owner.hostActivity, "操作失败", null, 0);
            } else if(result.mErrorCode != 0) {
               android.support.a.a.AppHelpers.showToast(this.owner.hostActivity, result.mErrorTips, null, 0);
            } else {
               this.owner.titleBar.setFollowQuestionBtnSeleted(true);
               android.support.a.a.AppHelpers.showToast(this.owner.hostActivity, "关注成功", null, 0);
            }
         }
      }

   }
}
