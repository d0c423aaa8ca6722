/*
 * Handles taps on the progress button by calling pauseDownload on the layout's presenter, and
 * ignores them when there is no presenter.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.view.View;

/**
 * Click listener for the progress view.
 */
final class DownloadClickListener implements View.OnClickListener {
    private DetailAdGroupPicLayout layout;

    DownloadClickListener(DetailAdGroupPicLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        if (layout.presenter != null) {
            layout.presenter.pauseDownload();
        }
    }
}
