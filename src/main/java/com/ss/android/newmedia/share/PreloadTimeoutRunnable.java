/*
 * Five-second watchdog armed by PreloadWebViewClient.onPageStarted, keeping pageVersion as it was
 * at arming. Because onPageFinished increments that version, a watchdog for a finished page does
 * nothing, while one for a stuck page blanks the view, clears loading and wakes a waiting
 * PreloadTask.
 */
package com.ss.android.newmedia.share;

final class PreloadTimeoutRunnable implements Runnable {
    private PreloadWebViewClient client;
    private int expectedVersion;

    PreloadTimeoutRunnable(PreloadWebViewClient client) {
        this.client = client;
        this.expectedVersion = client.owner.pageVersion;
    }

    @Override
    public final void run() {
        // no page finished since this was scheduled: stop the preload
        if(this.client.owner.pageVersion == this.expectedVersion) {
            this.client.owner.webView.loadUrl("about:blank");
            this.client.owner.loading = false;
            synchronized(this.client.owner) {
                this.client.owner.notify();
            }
        }

    }
}
