/*
 * Click handler that logs a last-read click, clears lastReadVisible on the presenter's divider
 * item, and forwards the click to the presenter's own listener if one is set. It then logs a
 * refresh event. The __all__ category logs under new_tab and others under category, with the
 * refresh label carrying the category name.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.view.View;

import com.ss.android.common.event.EventLogger;

final class LastReadClickListener implements View.OnClickListener {
    private FeedListPresenter owner;

    LastReadClickListener(FeedListPresenter feedListPresenter) {
        owner = feedListPresenter;
    }

    @Override
     public final void onClick(View view) {
        if ("__all__".equals(owner.mCategory))
            EventLogger.logEvent(owner.mContext, "new_tab", "last_read_click");
        else
            EventLogger.logEvent(owner.mContext, "category", "last_read_click");
        owner.mDividerItem.lastReadVisible = false;
        if (owner.mClickListener != null)
            owner.mClickListener.onClick(view);
        if ("__all__".equals(owner.mCategory))
            EventLogger.logEvent(owner.mContext, "new_tab", "refresh_last_read");
        else
            EventLogger.logEvent(owner.mContext, "category", "refresh_last_read_" + owner.mCategory);
    }
}
