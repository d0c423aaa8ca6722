/*
 * Applies one download status to a ProgressTextView when run, reading and writing the view's
 * non-private fields directly. It first makes sure the drawing rects and paints exist, then picks
 * background and text color by status group, then sets the label and progress for the exact
 * status. The view's stored status is the previous one while the label is chosen and is
 * overwritten only at the end.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.graphics.RectF;

import com.ss.android.essay.criticism.R;

/** 进度状态更新任务 */
final class ProgressStateUpdater implements Runnable {
    private ProgressTextView textView;
    private ProgressTextView.Status status;

    ProgressStateUpdater(ProgressTextView progressTextView, ProgressTextView.Status status) {
        this.textView = progressTextView;
        this.status = status;
    }

    @Override
    public void run() {
        // The rect is rebuilt whenever it is missing or the view has no size yet, so runs before
        // layout keep replacing it until the real size is known.
        if (textView.roundRect == null || textView.getWidth() == 0
                || textView.getHeight() == 0) {
            textView.roundRect = new RectF(0, 0, textView.getWidth(), textView.getHeight());
        }
        if (textView.progressRect == null || textView.getHeight() == 0) {
            textView.progressRect = new RectF(0, 0, 0, textView.getHeight());
        }
        if (textView.basePaint == null || textView.progressPaint == null) {
            textView.updateCache();
        }
        // IDLE and FAILURE share the idle look, and the two finish states share the finish
        // background. Other states, such as DOWNLOADING and PAUSING, clear the background resource
        // and use the download text color.
        if (status == ProgressTextView.Status.IDLE || status == ProgressTextView
                .Status.FAILURE) {
            textView.setBackgroundDrawable(textView.getIdleBackground());
            textView.setTextColor(textView.getIdleTextColor());
        } else if (status == ProgressTextView.Status.FINISH_INSTALL
                || status == ProgressTextView.Status.FINISH_OPEN) {
            textView.setBackgroundDrawable(textView.getFinishBackGround());
            textView.setTextColor(textView.getDownloadTextColor());
        } else {
            textView.setBackgroundResource(0);
            textView.setTextColor(textView.getDownloadTextColor());
        }
        switch (status) {
            case IDLE:
                textView.setText(R.string.ey);
                break;
            case DOWNLOADING:
                // Example: IDLE to DOWNLOADING sets the label, rebuilds the cache and resets
                // progress to 0. PAUSING to DOWNLOADING sets the label but keeps the progress
                // reached before the pause. DOWNLOADING to DOWNLOADING changes nothing here.
                if (textView.status != ProgressTextView.Status.DOWNLOADING) {
                    textView.setText(R.string.f2);
                    if (textView.status != ProgressTextView.Status.PAUSING) {
                        textView.updateCache();
                        textView.progress = 0;
                    }
                }
                break;
            case PAUSING:
                textView.setText(R.string.kn);
                break;
            case FINISH_INSTALL:
                textView.progress = 1;
                textView.setText(R.string.i6);
                break;
            case FINISH_OPEN:
                textView.progress = 1;
                textView.setText(R.string.kl);
                break;
            case FAILURE:
                textView.setText(R.string.m4);
                break;
        }
        textView.status = status;
    }
}
