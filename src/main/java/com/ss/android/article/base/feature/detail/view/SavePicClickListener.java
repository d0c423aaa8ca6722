/*
 * Handles the save button: it starts the image save on a background thread named "savePic", then
 * dismisses the dialog if its activity is alive and it is showing.
 */
package com.ss.android.article.base.feature.detail.view;

import android.view.View;

import com.bytedance.common.utility.concurrent.NamedThread;

final class SavePicClickListener implements View.OnClickListener {
    final SavePicDialog dialog;

    SavePicClickListener(SavePicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The thread is started before the dismissal, so the save goes on after the dialog closes.
        new NamedThread(new SavePicTask(this), "savePic", true).start();
        if (this.dialog.isActivityAlive() && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
