/*
 * Handles the post button of a WriteCommentDialog. A signed-in user's comment goes through the
 * dialog's submit. A signed-out user is sent to login instead, and nothing is posted.
 */
package com.ss.android.article.base.feature.update.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.v2.AccountService;

final class PostButtonClickListener implements View.OnClickListener{
    private WriteCommentDialog owner;

    PostButtonClickListener(WriteCommentDialog owner){
        this.owner = owner;
    }

    public final void onClick(View view){
        WriteCommentDialog dialog = this.owner;
        if(!dialog.accountManager.isLogin) {
            // An Activity context opens the authorize screen with extras tagged "title_post" and
            // "post_comment". Any other context uses AccountService's openLogin, started from the
            // dialog's owner activity.
            if(dialog.context instanceof Activity) {
                Bundle bundle = android.support.a.a.AppHelpers.loginExtras(
                                "title_post", 
                                "post_comment");
                AccountDataManager.getInstance();
                AccountDataManager.openAuthorizeActivity((Activity)dialog.context, bundle);
            } else {
                ServiceManager.getService(AccountService.class).openLogin(dialog.getOwnerActivity());
            }
            return;
        } else {
            dialog.submit();
            return;
        }
    }
}
