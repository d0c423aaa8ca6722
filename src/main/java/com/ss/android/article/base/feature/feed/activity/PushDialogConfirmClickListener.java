/*
 * Confirm button of the push guide dialog: it turns push on in MessageCenter, then records that in
 * the app settings held by the task's fragment.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.View;

import com.ss.android.newmedia.message.MessageCenter;

final class PushDialogConfirmClickListener implements View.OnClickListener {

    private PushGuideTask pushTask;

    PushDialogConfirmClickListener(PushGuideTask pushTask) {
        this.pushTask = pushTask;
    }

    @Override
    public final void onClick(View view) {
        MessageCenter.getInstance().setPushEnabled(Boolean.valueOf(true));
        pushTask.feedFragment.mAppData.enablePush();
    }
}
