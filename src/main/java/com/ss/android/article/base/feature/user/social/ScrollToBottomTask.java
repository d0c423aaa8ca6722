/*
 * Runnable that scrolls the report screen's scroll view to the bottom when run, since fullScroll
 * with FOCUS_DOWN jumps to the end.
 */
package com.ss.android.article.base.feature.user.social;

import android.view.View;

/**
 * 滚动至底部
 */
final class ScrollToBottomTask implements Runnable {

    private ReportActivity activity;

    ScrollToBottomTask(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }

}
