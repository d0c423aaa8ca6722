/*
 * Logs a feedback event under the "more_tab" category, then has the activity's shared helper open
 * the feedback screen through openFeedback.
 */
package com.ss.android.mine;

import android.view.View;

import com.ss.android.common.event.EventLogger;

final class FeedbackClickListener implements View.OnClickListener {
    private BaseSettingActivity settingActivity;

    FeedbackClickListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.onEvent(this.settingActivity, "more_tab", "feedback");
        this.settingActivity.authHelper.openFeedback();
    }
}
