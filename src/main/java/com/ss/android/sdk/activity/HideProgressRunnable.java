package com.ss.android.sdk.activity;

import android.view.View;

/** Hides the auth page's progress bar once the page stopped loading for a moment. */
final class HideProgressRunnable implements Runnable {
    private final AuthActivity activity;

    HideProgressRunnable(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs up to 500 ms after it was posted; a missing bar is skipped, and hiding twice is
        // harmless.
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
