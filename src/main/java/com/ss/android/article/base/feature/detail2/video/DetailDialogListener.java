/*
 * Click handler for the video detail comment login prompt; it looks up the activity from the
 * fragment on each click rather than keeping it.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ss.android.account.AccountDataManager;
import com.ss.android.common.event.EventLogger;

/** The login button of the comment login prompt: opens login and logs the choice. */
final class DetailDialogListener implements View.OnClickListener {
    private VideoDetailFragment fragment;

    DetailDialogListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = fragment.getActivity();
        // Without an attached activity nothing happens: login is not opened and no auth event is
        // sent.
        if (activity == null) {
            return;
        }
        AccountDataManager.openAuthorizeActivity(activity, (Bundle) null);
        EventLogger.onEvent(activity, "auth", "login_detail_comment_done");
    }
}
