/*
 * Shows a subclass's content in a PanelWindow over the activity. show builds the content once
 * through onCreatePanel, then adds getContentRoot to the window under the activity's decor view
 * token. dismiss removes it, and the window is made lazily and reused.
 */
package com.ss.android.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;

import com.bytedance.common.utility.collection.MessageHandler;

/**
 * A panel over the activity (like a dialog, in its own PanelWindow). onCreatePanel builds the
 * content, getContentRoot hands it over; messages of its handler arrive in handleMsg.
 */
public abstract class PanelDialog implements MessageHandler.HandlerCallback {
    protected final Activity activity;
    private PanelWindow window;
    private boolean created;

    public PanelDialog(Activity activity) {
        this.activity = activity;
    }

    protected void onCreatePanel(Bundle savedInstanceState) {
    }

    public abstract ViewGroup getContentRoot();

    public PanelWindow getPanelWindow() {
        if (window == null) {
            window = new PanelWindow(activity);
        }
        return window;
    }

    @Override
    public void handleMsg(Message msg) {
    }

    public boolean isShowing() {
        return getPanelWindow().isShowing();
    }

    public void show() {
        // Does nothing when the activity is missing or finishing or the panel is already showing,
        // so repeated calls add the view only once.
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        // onCreatePanel runs only on the first show, always with a null bundle.
        if (!created) {
            created = true;
            onCreatePanel(null);
        }
        getPanelWindow().show(getContentRoot(), activity.getWindow().getDecorView().getWindowToken());
    }

    public void dismiss() {
        getPanelWindow().dismiss();
    }
}
