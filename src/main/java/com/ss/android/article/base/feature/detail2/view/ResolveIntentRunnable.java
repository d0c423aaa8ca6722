/*
 * Decides, from the intent the detail activity was started with, whether to finish the page at
 * once. It acts only for an intent whose data host and component match the check below. It then
 * finishes through the presenter's view only if the detail state has a model, the loader holds
 * article info for the state's group id, and that info carries an image ad.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail2.presenter.ArticleDetailPresenter;

final class ResolveIntentRunnable implements Runnable {
    private NewDetailActivity activity;
    private Intent intent;

    ResolveIntentRunnable(NewDetailActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }


    @Override
    public final void run() {
        ArticleDetailPresenter presenter = ((ArticleDetailPresenter)activity.getDetailPresenter());
        Uri uri = null;
        ComponentName component = null;
        Intent intent = this.intent;
        // close the page when it was opened as "detail" through AdsAppActivity
        if (!(intent == null || (uri = intent.getData()) == null || (component = intent.getComponent()) == null)) {
            String host = uri.getHost();
            String cls  = component.getClassName();
            if (!(TextUtils.isEmpty(host) || TextUtils.isEmpty(cls) 
                    || !host.equals("detail") 
                    || !cls.equals(AdsAppActivity.class.getName()))) {
                // Finishing also requires the view to be attached, since presenter.view is what
                // gets finished.
                if (presenter.detailState.detailModel != null
                        && presenter.detailLoader != null && presenter.detailLoader.getArticleInfo(presenter.detailState.groupId) != null
                        && presenter.detailLoader.getArticleInfo(presenter.detailState.groupId).imageAd != null
                        && presenter.isViewAttached()) {
                    presenter.view.finish();
                }
            }
        }
    }
}
