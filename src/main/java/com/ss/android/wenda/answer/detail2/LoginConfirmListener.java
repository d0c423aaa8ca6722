/*
 * On confirm, the authorize page opens from the fragment's activity with no extras, and the auth
 * event login_detail_comment_done is logged against the same activity.
 */
package com.ss.android.wenda.answer.detail2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ss.android.account.AccountDataManager;
import com.ss.android.common.event.EventLogger;

/**
 * Confirm button of the comment-area login prompt: opens the login page.
 */
final class LoginConfirmListener implements View.OnClickListener {
    private AnswerDetailFragment fragment;

    LoginConfirmListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // A tap that arrives after the activity is gone does nothing, so neither the login page
        // nor the event is started from a dead activity.
        if (fragment.isActivityGone()) {
            return;
        }
        Activity activity = fragment.getActivity();
        AccountDataManager.openAuthorizeActivity(activity, (Bundle) null);
        EventLogger.onEvent(activity, "auth", "login_detail_comment_done");
    }
}
