/*
 * Event callback that copies the current image mode from AppSettings2 into both image loaders of
 * its FeedListPresenter, so the two loaders share the setting; it returns null.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.event.EventListener;

final class CategoryRefreshCallback implements EventListener {
    private FeedListPresenter owner;

    CategoryRefreshCallback(FeedListPresenter listPresenter) {
        owner = listPresenter;
    }

    @Override
    public final Object onCallback(Object... params) {
        owner.mDetailImageLoader.imageMode = AppSettings2.getImageMode();
        owner.mThumbImageLoader.imageMode = AppSettings2.getImageMode();
        return null;
    }
}
