package com.ss.android.newmedia.browser;

import com.ss.android.common.ui.view.FullscreenVideoFrame;

/** Back in the full-screen video frame of the browser leaves full screen. */
final class BrowserFullscreenListener implements FullscreenVideoFrame.OnBackListener {
    private final BrowserFragment fragment;

    BrowserFullscreenListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBack() {
        // Before the chrome client is set, back does nothing here.
        if (fragment.chromeClient != null) {
            fragment.chromeClient.onHideCustomView();
        }
    }
}
