package com.ss.android.update;

import android.content.Context;

/**
 * The app update as one checker sees it: check with the server, tell whether there is a newer
 * version, and offer it to the user.
 */
public abstract class UpdateInfo {
    /** Asks the server for the latest version; false when the check failed. */
    public boolean checkUpdate() {
        // Every checker delegates to the single UpdateHelper, so all share one answer.
        return UpdateHelper.getInstance().checkUpdate();
    }

    public boolean hasUpdate() {
        return UpdateHelper.getInstance().hasUpdate();
    }

    public boolean isUpdating() {
        // UpdateChecker also reports its own checking flag.
        return UpdateHelper.getInstance().isChecking();
    }

    /** Offers the new version in a dialog; the choice is logged as event/label. */
    public void showUpdateDialog(Context context, String event, String label) {
        UpdateHelper.getInstance().showUpdateDialog(context, event, label);
    }
}
