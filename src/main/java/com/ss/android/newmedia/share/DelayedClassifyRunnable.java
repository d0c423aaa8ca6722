/*
 * Delayed check that WapStatHelper.onPageStarted posts for each started URL. When it fires, a URL
 * still in pendingUrls has not reached onPageFinished, so it is removed and classified on the
 * thread pool. The removal lets only one queued check act on each pending entry.
 */
package com.ss.android.newmedia.share;

import android.content.Context;

import android.os.AsyncTask;

final class DelayedClassifyRunnable implements Runnable {
    private WapStatHelper owner;
    private String url;
    private Context context;

    DelayedClassifyRunnable(WapStatHelper owner, String url, Context context) {
        this.owner = owner;
        this.url = url;
        this.context = context;
    }

    @Override
    public final void run() {
        // still pending means the page has not finished loading
        if (this.owner.pendingUrls.remove(this.url)) {
            this.owner.new UrlClassifyTask(this.url, this.context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }
}
