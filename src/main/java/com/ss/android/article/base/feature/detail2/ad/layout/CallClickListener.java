/*
 * Handles taps on the call button of a VideoCallCell ad. It logs "click_call" and "click" under
 * "detail_call" with the layout's ad id and logExtra, then dials the model's phone number.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.view.View;

import com.ss.android.article.base.feature.detail.model.VideoCallCell;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.util.ArticleFilter;

/**
 * listener of click event for call ad.
 */

final class CallClickListener implements View.OnClickListener {

    private VideoCallCell model;
    private DetailAdGroupPicLayout layout;

    CallClickListener(DetailAdGroupPicLayout layout, VideoCallCell model) {
        this.layout = layout;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        // layout.downloadId holds the model id set in bindAd, and 0 is passed as the second id.
        AdEventLogger.logAdEvent(this.layout.getContext(), "detail_call", "click_call", this.layout.downloadId, 0L, this.layout.logExtra, 1);
        AdEventLogger.logAdEvent(this.layout.getContext(), "detail_call", "click", this.layout.downloadId, 0L, this.layout.logExtra, 1);
        ArticleFilter.dial(this.layout.getContext(), this.model.phoneNumber);
    }
}
