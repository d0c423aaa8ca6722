package com.ss.android.article.base.ui;

import android.app.Activity;
import android.app.Dialog;

/**
 * A Dialog that is shown only while its activity is not finishing.
 */
public class SafeActivityDialog extends Dialog {

    public Activity activity;

    public SafeActivityDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    public SafeActivityDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public final boolean isActivityAlive() {
        // Returns false once the activity is finishing.
        return !activity.isFinishing();
    }

    /** True while the dialog shows and its activity is not finishing. */
    public final boolean isDialogShowing() {
        return isActivityAlive() && isShowing();
    }

    @Override
    public void show() {
        // Showing a dialog for a finishing activity is skipped silently rather than attempted.
        if(isActivityAlive())
            super.show();
    }
}
