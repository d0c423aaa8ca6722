/*
 * Starts the detail load when run: it casts the activity's detail presenter to
 * ArticleDetailPresenter and calls loadDetail, so any other presenter type makes the cast throw.
 */
package com.ss.android.article.base.feature.detail2.view;

import com.ss.android.article.base.feature.detail2.presenter.ArticleDetailPresenter;

final class DelayedInitRunnable implements Runnable {
    private NewDetailActivity activity;

    DelayedInitRunnable(NewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((ArticleDetailPresenter)activity.getDetailPresenter()).loadDetail();
    }
}
