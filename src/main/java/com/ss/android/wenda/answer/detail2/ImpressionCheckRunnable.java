package com.ss.android.wenda.answer.detail2;

/**
 * Runs one second after a page finished without impressions: binds the impression recorder of
 * the current page again, so impressions the page reports from now on are kept.
 */
final class ImpressionCheckRunnable implements Runnable {
    private AnswerDetailFragment fragment;

    ImpressionCheckRunnable(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The recorder is rebound only while the loader still has no impressions. A page that
        // recorded some in the meantime keeps its recorder.
        if (!fragment.isActivityGone() && fragment.contentLoader != null
                && fragment.contentLoader.getImpressions().isEmpty()) {
            fragment.bindImpressionRecorder(null);
        }
    }
}
