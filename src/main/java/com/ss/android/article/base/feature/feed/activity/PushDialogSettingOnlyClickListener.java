/*
 * Used when only the permission prompt is due: it opens the fragment's settings and leaves the
 * push flag unchanged.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.View;

final class PushDialogSettingOnlyClickListener implements View.OnClickListener {

    private PushGuideTask pushTask;

    PushDialogSettingOnlyClickListener(PushGuideTask pushTask) {
        this.pushTask = pushTask;
    }

    @Override
    public final void onClick(View view) {
        pushTask.feedFragment.goSetting();
    }
}
