/*
 * Button for the dialog shown when push must be enabled and the permission prompt is also due. It
 * enables push like the confirm button, then opens the fragment's settings screen.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.View;

import com.ss.android.newmedia.message.MessageCenter;

final class PushDialogSettingClickListener implements View.OnClickListener {

    private PushGuideTask pushTask;

    PushDialogSettingClickListener(PushGuideTask pushTask) {
        this.pushTask = pushTask;
    }

    @Override
    public final void onClick(View view) {
        MessageCenter.getInstance().setPushEnabled(Boolean.valueOf(true));
        pushTask.feedFragment.mAppData.enablePush();
        pushTask.feedFragment.goSetting();
    }
}
