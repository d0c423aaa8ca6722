/*
 * Handles the reply to the answer deletion that DeleteAnswerClickListener submits. On a response,
 * it marks the answer deleted, posts the question id under the delete-answer event type, and
 * finishes the host activity. On failure, ErrorToaster shows the error, with a fixed message as
 * fallback.
 */
package com.ss.android.article.base.feature.share;

import android.app.Activity;

import com.bytedance.retrofit2.ApiResponse;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.ss.android.article.common.ErrorToaster;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.essay.criticism.R;
import com.ss.android.common.event.EventBus;
import com.ss.android.newmedia.BaseAppData;

final class DeleteAnswerCallback implements Callback<ActionResponse> {
    
    private ArticleShareHelper helper;
    
    DeleteAnswerCallback(ArticleShareHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public void onResponse(Call<ActionResponse> call, ApiResponse<ActionResponse> response) {
        helper.articleInfo.wendaData.answerDeleted = true;
        EventBus.post(BaseAppData.deleteAnswerType, helper.articleInfo.wendaData.qid);
        
        Activity activity = helper.activity;
        // The activity is read from the helper when the reply arrives; if it is null, the screen
        // is simply not finished.
        if (activity != null) {
            activity.finish();
        }
    }
    
    @Override
    public void onFailure(Call<ActionResponse> call, Throwable e) {
        new ErrorToaster(helper.activity, R.string.jv).showError(e);
    }
}
