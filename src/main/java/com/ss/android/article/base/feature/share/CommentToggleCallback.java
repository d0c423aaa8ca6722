/*
 * Receives the result of the comment on/off action that ArticleShareHelper.setCommentAllowed
 * sends. On a response, it stores the new setting in the helper's answer data, re-applies the
 * helper's control flags to the dialog, and shows a toast chosen by allowComment. On failure, it
 * shows the server's error tips for an ApiError, and a fixed message otherwise.
 */
package com.ss.android.article.base.feature.share;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.retrofit2.ApiResponse;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.article.common.http.ApiError;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.essay.criticism.R;

final class CommentToggleCallback implements Callback<ActionResponse> {

    private ArticleShareHelper helper;
    private boolean allowComment;
    private ShareDialog callback;
    
    CommentToggleCallback(ArticleShareHelper helper, boolean allowComment, ShareDialog callback) {
        this.helper = helper;
        this.allowComment = allowComment;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ActionResponse> call, ApiResponse<ActionResponse> response) {
        helper.articleInfo.wendaData.allowComment = allowComment;
        // Only a BaseActionDialog can take the flags; they are the same set that showDialog built
        // for this dialog.
        if (callback != null && callback instanceof BaseActionDialog) {
            ((BaseActionDialog)callback).setCtrlFlags(helper.ctrlFlags);
        }
        helper.showToast(0, allowComment ? R.string.tz : R.string.tv);
    }

    @Override
    public void onFailure(Call<ActionResponse> call, Throwable e) {
        if (e instanceof ApiError) {
            UIUtils.showToast(helper.activity, R.drawable.jv, ((ApiError)e).mErrorTips);
        } else {
            UIUtils.showToast(helper.activity, R.drawable.jv, R.string.jv);
        }
    }
}
