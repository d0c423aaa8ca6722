package com.ss.android.sdk.activity;

import com.ss.android.sdk.CommentDialog;
import com.ss.android.sdk.core.CommentListAdapter;

/**
 * The look of a host app's comment page: its comment box and list adapter, and the night mode the
 * rows are drawn in. SdkAppData gives none for this app (the default look is used); a host that
 * wants its own look subclasses it.
 */
public class CommentThemeHelper {
    private CommentActivity activity;
    private boolean nightMode;

    /**
     * Not called by the constructor; getActivity is null until attach.
     */
    public void attach(CommentActivity activity) {
        this.activity = activity;
    }

    public CommentActivity getActivity() {
        return activity;
    }

    public CommentDialog createCommentDialog(CommentActivity activity) {
        return new CommentDialog(activity);
    }

    public CommentListAdapter createAdapter(CommentActivity activity, boolean dualMode) {
        // The adapter is given this helper as well as the activity.
        return new CommentListAdapter(activity, this, dualMode);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isNightMode() {
        return nightMode;
    }
}
