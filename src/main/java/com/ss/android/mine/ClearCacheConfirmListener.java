/*
 * Runs when the clear-cache confirmation is accepted. It closes the dialog and logs the event,
 * then clears the helper's cache, the web view cache and the PagePreloader cache, in that order.
 */
package com.ss.android.mine;

import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.share.PagePreloader;
import com.ss.android.newmedia.util.UrlOpener;

final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    private BaseSettingActivity settingActivity;

    ClearCacheConfirmListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BaseSettingActivity activity = this.settingActivity;
        EventLogger.onEvent(activity, "more_tab", "clear_cache");
        // startCacheClear belongs to the activity's shared helper, the same object other listeners
        // here use for feedback and update checks.
        activity.authHelper.startCacheClear();
        UrlOpener.clearWebCache(this.settingActivity);
        PagePreloader.getInstance();
        PagePreloader.clearCache();
    }
}
