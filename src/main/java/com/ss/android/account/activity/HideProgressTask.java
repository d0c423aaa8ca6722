package com.ss.android.account.activity;

import android.view.View;

/** Hides the auth page's progress bar once loading has been quiet for a moment. */
final class HideProgressTask implements Runnable {
    private final AuthActivity activity;

    HideProgressTask(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no progress bar there is nothing to hide.
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
