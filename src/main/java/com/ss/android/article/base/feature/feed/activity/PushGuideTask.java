/*
 * Decides in the background whether to show the push guide dialog and which button listener to
 * attach. isPush comes from needEnablePush. isShow needs notification status 0, a show count below
 * the maximum, and both day intervals elapsed since the last push dialog and the last permission
 * dialog. When either holds, one dialog is shown, and both last-show times and the incremented
 * count go to the app_setting preferences. Any Throwable is printed and swallowed, and the task
 * returns null.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.prefs.EditorCompat;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.notify.NotificationHelper;
import com.ss.android.essay.criticism.R;

final class PushGuideTask extends AsyncTask<Object, Object, Object> {

    final ArticleRecentFragment feedFragment;
    private Context context;

    PushGuideTask(ArticleRecentFragment feedFragment, Context context) {
        this.feedFragment = feedFragment;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] variableProperty) {
        try {
            // This is the default logo. Only the settings-only branch may replace it; the other
            // two branches pass R.drawable.mv directly.
            int logo = R.drawable.mv;
            boolean isShow = false;
            boolean isPush = feedFragment.mAppData.needEnablePush();
            AppSettings2 appData = feedFragment.mAppData;
            int status = NotificationHelper.getStatus(appData.context);
            LogUtil.debugWithTag("push_guide", "status:" + status);
            LogUtil.debugWithTag("push_guide", "count:"
                + appData.pushDialogShowCount + "   "
                + appData.pushDialogMaxCount);
            // The permission dialog is limited in count and must respect both show intervals (in days)
            if (status == 0 && appData.pushDialogShowCount < appData.pushDialogMaxCount) {
                long currentTimeMillis = System.currentTimeMillis();
                // Day intervals are scaled by 86400000 ms with a long literal, so the product is
                // computed as a long. For example, an interval of 3 needs more than 259200000 ms
                // since each last show.
                if (currentTimeMillis - appData.pushDialogLastShowTime > appData.pushDialogIntervalDays * 86400000L
                        && currentTimeMillis - appData.permissionDialogLastShowTime
                        > appData.permissionDialogIntervalDays * 86400000L) {
                    isShow = true;
                }
            }
            LogUtil.debugWithTag("push_guide", isPush + "   " + isShow);
            if (isPush || isShow) {
                // Both flags give the listener that enables push and opens settings. isPush alone
                // only enables push. isShow alone only opens settings.
                if (isPush && isShow) {
                    feedFragment.showPushPermissionDlg(context, R.drawable.mv,
                        new PushDialogSettingClickListener(this));
                } else if (isPush) {
                    feedFragment.showPushPermissionDlg(context, R.drawable.mv,
                        new PushDialogConfirmClickListener(this));
                } else if (isShow) {
                    // Notify style 0 switches to R.drawable.h6; any other style keeps the default
                    // logo.
                    logo = feedFragment.mAppData.getNotifyStyle() == 0 ?
                        R.drawable.h6 : logo;
                    feedFragment.showPushPermissionDlg(context, logo,
                        new PushDialogSettingOnlyClickListener(
                            this));
                }
                AppSettings2 showTimeData = feedFragment.mAppData;
                // Both timestamps get the same value, so showing any variant restarts both
                // intervals.
                showTimeData.permissionDialogLastShowTime = showTimeData.pushDialogLastShowTime
                    = System.currentTimeMillis();
                SharedPreferences.Editor editor = showTimeData.context
                    .getSharedPreferences("app_setting", 0).edit();
                editor.putLong("push_dlg_show_last", showTimeData.pushDialogLastShowTime);
                editor.putLong("per_dlg_show_last", showTimeData.permissionDialogLastShowTime);
                EditorCompat.apply(editor);
                AppSettings2 countData = feedFragment.mAppData;
                // The count rises once per shown dialog, whatever the variant, moving it toward
                // pushDialogMaxCount, which stops isShow once reached.
                countData.pushDialogShowCount++;
                SharedPreferences.Editor countEditor = countData.context
                    .getSharedPreferences("app_setting", 0).edit();
                countEditor.putInt("push_dlg_show_count", countData.pushDialogShowCount);
                EditorCompat.apply(countEditor);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
