package com.ss.android.article.base.feature.update.digg;

import android.text.TextUtils;

/**
 * Once the verified-reason line is measured, a reason that does not fit on one line is cut with
 * an ellipsis.
 */
final class SubTextRunnable implements Runnable {
    private final UpdateViewHolder holder;

    SubTextRunnable(UpdateViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Without a layout the line count is not yet known, so the run does nothing.
        if (holder.subText == null || holder.subText.getLayout() == null) {
            return;
        }
        // One line with an end ellipsis cuts the reason where the first line ends.
        if (holder.subText.getLineCount() > 1) {
            holder.subText.setSingleLine(true);
            holder.subText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
