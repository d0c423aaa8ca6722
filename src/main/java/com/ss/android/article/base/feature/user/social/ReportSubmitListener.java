/*
 * Handles the report screen's submit button. It ignores repeat taps, stops when there is no
 * network, checks that an option is chosen and that option 0 has text, then shows a modal progress
 * dialog. Last, it starts a background report chosen by the screen's reportType, passing the
 * screen's handler so the result comes back through it.
 */
package com.ss.android.article.base.feature.user.social;

import android.app.ProgressDialog;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.share.ReportTask;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.model.ItemIdentity;

import java.lang.ref.WeakReference;

/**
 * 提交举报监听器
 */
final class ReportSubmitListener implements View.OnClickListener {

    private ReportActivity activity;

    ReportSubmitListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // isSubmitting状态变量 防止两次重复提交
        if (activity.isSubmitting || activity.submitting) {
            return;
        }
        // Offline taps return before isSubmitting is set, so the user can tap again once the
        // network is back.
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            activity.showReportLoading(0, R.string.jw);
            return;
        } else {
            activity.isSubmitting = true;
        }
        // Each validation failure clears isSubmitting again so the next tap is accepted.
        if (activity.selectedOption < 0) {
            // 未选择任何选项时
            UIUtils.displayToastWithIcon(activity, R.drawable.jv, R.string.rm);
            activity.isSubmitting = false;
            return;
        }

        String comment = null;
        // Only option 0 carries free text; any other option sends a null comment.
        if (activity.selectedOption == 0) {
            // 选项为0时读取输入的举报内容
            comment = activity.inputEditText.getText().toString();
            if (android.support.a.a.AppHelpers.isEmpty(comment)) {
                // 输入为空时
                UIUtils.displayToastWithIcon(activity, R.drawable.jv, R.string.rl);
                activity.isSubmitting = false;
                return;
            }
        }

        // 显示进度框
        final ProgressDialog progress = NightModeHelper.createProgressDialog(activity);
        progress.setMessage(activity.getString(R.string.i3));
        // The back key and outside touches cannot dismiss the dialog; the screen keeps it only
        // weakly, through progressDialogRef.
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        activity.progressDialogRef = new WeakReference<ProgressDialog>(progress);

        // Types 0 and 2 report an item with no video id, type 4 adds reportVideoId, type 1 reports
        // an account with the user-report ids, and any other type starts nothing.
        switch (activity.reportType) {
            case 0:
            case 2:
                new ReportTask(activity, activity.handler, activity.selectedOption, comment,
                        new ItemIdentity(activity.groupId, activity.itemId, activity
                                .aggrType), activity.shareUrl, activity.adId, null).start();
                return;

            case 4:
                new ReportTask(activity, activity.handler, activity.selectedOption, comment,
                        new ItemIdentity(activity.groupId, activity.itemId, activity.aggrType),
                        activity.shareUrl, activity.adId, activity.reportVideoId).start();
                return;

            case 1:
                // 帐号举报
                ReportRequestThread thread = new ReportRequestThread(activity, activity.handler,
                        activity.selectedOption, comment, activity.userId);
                thread.groupId = activity.reportUserGroupId;
                thread.commentId = activity.reportUserCommentId;
                thread.updateId = activity.reportUserUpdateId;
                thread.start();
                return;
            default:
                break;
        }
    }

}
