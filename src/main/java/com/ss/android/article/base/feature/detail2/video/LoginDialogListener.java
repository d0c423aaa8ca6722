/*
 * Handles the login button of the login prompt on the detail page. It dismisses the dialog while
 * the fragment's view is valid, records a user action, opens the account authorization screen from
 * the hosting activity, and logs the confirm event.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.common.event.EventLogger;

/**
 * 登录弹框点击登录
 */
final class LoginDialogListener implements DialogInterface.OnClickListener {

    private VideoDetailFragment fragment;

    LoginDialogListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.isViewValid()) {
            dialog.dismiss();
        }

        fragment.appData.onUserAction();
        AccountDataManager.openAuthorizeActivity((Activity) (NewDetailActivity) fragment.getActivity(), (Bundle) null);
        EventLogger.onEvent((NewDetailActivity) fragment.getActivity(), "auth", "login_detail_favor_done");
    }

}
