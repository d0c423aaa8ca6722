/*
 * Handles the cancel button of the login prompt. It dismisses the dialog only while the fragment's
 * view is still valid, and it logs the cancel event in either case.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.content.DialogInterface;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.common.event.EventLogger;

/**
 * 登录弹框点击取消
 */
final class LoginCancelListener implements DialogInterface.OnClickListener {

    private VideoDetailFragment fragment;

    LoginCancelListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.isViewValid()) {
            dialog.dismiss();
        }

        EventLogger.onEvent((NewDetailActivity) fragment.getActivity(), "auth", "login_detail_favor_cancel");
    }

}
