/*
 * Handles a tap on the settings screen's check-version entry. It logs an event and asks the
 * activity's FeedbackHelper for a fresh UpdateChecker. It then either explains in a dialog why no
 * check can run, or shows a progress dialog the user cannot cancel and starts an UpdateCheckTask.
 */
package com.ss.android.mine;

import android.view.View;

import com.ss.android.article.base.feature.feedback.FeedbackHelper;
import com.ss.android.article.base.feature.feedback.UpdateCheckTask;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.update.UpdateChecker;

import java.lang.ref.WeakReference;

final class CheckVersionListener implements View.OnClickListener {
    private BaseSettingActivity settingActivity;

    CheckVersionListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        BaseSettingActivity activity = this.settingActivity;
        EventLogger.onEvent(activity, "more_tab", "check_version");
        FeedbackHelper feedbackHelper = activity.authHelper;
        UpdateChecker checker = feedbackHelper.appSettings.createUpdateChecker();
        // The checker is kept on the shared helper, replacing any checker from an earlier tap, and
        // is also handed to the task below.
        feedbackHelper.updateInfo = checker;
        // An update already in progress ends here with an informational dialog, and no second
        // check starts.
        if (checker.isUpdating()) {
            NightModeHelper.createDialogBuilder(feedbackHelper.context).setTitle(R.string.qi).setMessage(R.string.hy).setPositiveButton(R.string.d4, null).show();
        } else if (!NetworkUtils.isNetworkAvailable(feedbackHelper.context)) {
            NightModeHelper.createDialogBuilder(feedbackHelper.context).setTitle(R.string.qi).setMessage(R.string.jw).setPositiveButton(R.string.d4, null).show();
        } else {
            // The helper holds the progress dialog only weakly, so it does not keep the dialog
            // alive. setCancelable(false) keeps the user from dismissing it while the task runs.
            feedbackHelper.progressDialog = new WeakReference<>(NightModeHelper.createDialogBuilder(feedbackHelper.context).setTitle(R.string.qi).setMessage(R.string.cg).setCancelable(false).show());
            new UpdateCheckTask(feedbackHelper, "CheckVersionUpdate", checker).start();
        }
    }
}
