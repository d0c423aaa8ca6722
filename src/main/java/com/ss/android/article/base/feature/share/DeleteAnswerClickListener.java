/*
 * Sends an answer deletion when the negative button of the delete dialog built in
 * ShareItemClickListener is tapped. It submits the question id and the helper's contentId with a
 * DeleteAnswerCallback, but only when the helper holds answer data.
 */
package com.ss.android.article.base.feature.share;

import android.content.DialogInterface;

import com.ss.android.article.common.action.ActionServiceProxy;

final class DeleteAnswerClickListener implements DialogInterface.OnClickListener{

    private ArticleShareHelper helper;
    
    DeleteAnswerClickListener(ArticleShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (helper.articleInfo != null && helper.articleInfo.wendaData != null) {
            ActionServiceProxy.getInstance().submitClick(helper.articleInfo.wendaData.qid,
                    helper.contentId, new DeleteAnswerCallback(helper));
        }
    }
}
