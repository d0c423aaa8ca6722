/*
 * Wraps another click listener so that each click first records a "dislike" event labelled
 * "confirm_no_reason" with the popup's context, then passes the same view to the wrapped listener.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.View;

import com.ss.android.common.event.MobClickCombiner;

final class ConfirmWrapperListener implements View.OnClickListener {
    private ReasonTipPopup popup;
    private View.OnClickListener delegate;

    ConfirmWrapperListener(ReasonTipPopup popup, View.OnClickListener onClickListener) {
        this.popup = popup;
        delegate = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        MobClickCombiner.onEvent(popup.context, "dislike", "confirm_no_reason");
        delegate.onClick(view);
    }
}
