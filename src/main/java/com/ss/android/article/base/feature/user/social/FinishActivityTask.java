/*
 * Runnable that finishes the given report screen when run, so the close can be scheduled as a
 * task.
 */
package com.ss.android.article.base.feature.user.social;

/**
 * 结束界面
 */
final class FinishActivityTask implements Runnable {

    private ReportActivity activity;

    FinishActivityTask(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }

}
